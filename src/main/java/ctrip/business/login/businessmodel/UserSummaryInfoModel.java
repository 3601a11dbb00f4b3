/*
 * Holds the user profile the summary service answers with, one annotated field per value, each
 * read by the parser ParserConfig picks from the field's class and SerializeType. Dynamic strings
 * come as a 4-digit byte length followed by the bytes. postCode comes as 8 characters, the Date
 * fields go through TimeParser, and userIconList goes through ArrayListParser with
 * BasicItemSettingModel elements. This model adds experience and nickname to the fields of
 * ThirdPartyUserInformationModel. From experience onward its indexes sit one or two above that
 * model's: vipGrade is 11 against 10, and authentication is 15 against 13.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

import java.util.ArrayList;

/**
 * The user profile the user summary service returns.
 */
public class UserSummaryInfoModel extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String userID = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String userName = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilephone = "";

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bindedMobilePhone = "";

    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String telephone = "";

    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int gender = 0;

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String address = "";

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Code8)
    public String postCode = "";

    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Date)
    public String birthday = "";

    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String email = "";

    /**
     * This is Int10 where the other ints are Int4. ParserConfig still picks IntegerParser from the
     * int class alone, so handling the width is left to that parser.
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int experience = 0;

    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int vipGrade = 0;

    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String vipGradeRemark = "";

    /**
     * Spelled nickname here but nickName in UserInfoViewModel; the two names differ only in letter
     * case.
     */
    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String nickname = "";

    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Date)
    public String signUpdate = "";

    @SerializeField(format = "", index = 15, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String authentication = "";

    @SerializeField(format = "", index = 16, length = 0, require = false, serverType = "BasicItemSetting", type = SerializeType.List)
    public ArrayList<BasicItemSettingModel> userIconList = new ArrayList<BasicItemSettingModel>();

    public UserSummaryInfoModel() {
        realServiceCode = "95003501";
    }
}
