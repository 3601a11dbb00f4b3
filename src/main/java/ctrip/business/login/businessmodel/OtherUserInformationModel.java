/*
 * Holds one user's profile as a CtripBusinessBean whose fields are laid out for serialization by
 * their SerializeField annotations, in index order 0 through 21. The constructor sets the
 * inherited realServiceCode, and clone returns a copy whose userIconList is replaced with the
 * result of BusinessListUtil.cloneList.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

public class OtherUserInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * index fixes each field's place in the serialized order, from 0 here to 21 at resSourceID.
     * String fields of Default type carry a length (20 for userID, 16 for phones, 32 for email),
     * while Dynamic, Date and other typed fields carry 0.
     */
    @SerializeField(format = "", index = 0, length = 20, require = false, serverType = "String", type = SerializeType.Default)
    public String userID="";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String userName="";

    @SerializeField(format = "", index = 2, length = 16, require = false, serverType = "String", type = SerializeType.Default)
    public String mobilephone="";

    @SerializeField(format = "", index = 3, length = 16, require = false, serverType = "String", type = SerializeType.Default)
    public String bindedMobilePhone="";

    @SerializeField(format = "", index = 4, length = 24, require = false, serverType = "String", type = SerializeType.Default)
    public String telephone="";

    /**
     * The format string lists the codes 0, 1 and 2 as female, male and unknown, so the default 0
     * reads as female.
     */
    @SerializeField(format = "0 = 女;1 = 男;2 = 未知", index = 5, length = 1, require = false, serverType = "Int32", type = SerializeType.Default)
    public int gender=0;

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String address="";

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Code8)
    public String postCode="";

    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Date)
    public String birthday="";

    @SerializeField(format = "", index = 9, length = 32, require = false, serverType = "String", type = SerializeType.Default)
    public String email="";

    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int experience=0;

    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int vipGrade=0;

    @SerializeField(format = "", index = 12, length = 16, require = false, serverType = "String", type = SerializeType.Default)
    public String vipGradeRemark="";

    /**
     * nickname is the first field marked require = true; authentication, userIconList and
     * resSourceID are the only others.
     */
    @SerializeField(format = "", index = 13, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String nickname="";

    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Date)
    public String signUpdate="";

    @SerializeField(format = "", index = 15, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String vOIPId="";

    @SerializeField(format = "", index = 16, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String vOIPPassword="";

    @SerializeField(format = "", index = 17, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String callToNumber="";

    @SerializeField(format = "", index = 18, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean isOpenVOIP=false;

    @SerializeField(format = "", index = 19, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String authentication="";

    /**
     * Serialized as a List whose elements use the server type BasicItemSetting; it starts empty,
     * not null.
     */
    @SerializeField(format = "", index = 20, length = 0, require = true, serverType = "BasicItemSetting", type = SerializeType.List)
    public ArrayList<BasicItemSettingModel> userIconList=new ArrayList<BasicItemSettingModel>();

    @SerializeField(format = "", index = 21, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String resSourceID="";


    /**
     * Sets the inherited realServiceCode on construction, so each new instance carries it before
     * any field is filled.
     */
    public OtherUserInformationModel() {
        realServiceCode="95003001";
    }

    @Override
    public OtherUserInformationModel clone() {
        OtherUserInformationModel target=null;
        try {
            // super.clone copies every field by reference, so without the next two lines the clone
            // and the original would share one userIconList object.
            target=(OtherUserInformationModel) super.clone();
            ArrayList<BasicItemSettingModel> targetuserIconList=BusinessListUtil.cloneList(userIconList);
            target.userIconList=targetuserIconList;
        } catch(Exception ex) {
            BusinessLogUtil.d("Exception",ex);
        }

        return target;
    }


}
