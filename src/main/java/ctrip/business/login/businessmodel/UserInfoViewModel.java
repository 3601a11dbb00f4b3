package ctrip.business.login.businessmodel;

import ctrip.business.ViewModel;

import java.util.ArrayList;

/**
 * The signed-in member as the app sees it; kept in the session and, encoded, in the preferences.
 */
public class UserInfoViewModel extends ViewModel {
    /**
     * These fields carry no SerializeField annotations, so their order and names have no meaning
     * on the wire.
     */
    public String userID = "";
    public String userName = "";
    public String nickName = "";
    public String mobilephone = "";
    public String bindedMobilePhone = "";
    public String telephone = "";
    public int gender = 0;
    public String address = "";
    public String postCode = "";
    public String birthday = "";
    public String email = "";
    public int experience = 0;
    public int vipGrade = 0;
    public String vipGradeRemark = "";
    public String signUpdate = "";
    public String authentication = "";
    /**
     * Shares the element type with both profile models, so their icon lists can be assigned
     * directly.
     */
    public ArrayList<BasicItemSettingModel> userIconList = new ArrayList<BasicItemSettingModel>();
}
