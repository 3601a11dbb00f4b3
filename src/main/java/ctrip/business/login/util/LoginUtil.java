/*
 * Converts login responses into a UserInfoViewModel and saves it in two places: as Base64 text in
 * shared preferences and as the object itself in the session cache under OPTION_USERMODEL_CACHE.
 * The encode and decode pair turns the model into JSON, runs the bytes through EncodeUtil and
 * wraps them in Base64, then reverses those steps. The remaining helpers validate phone numbers,
 * passwords and verification codes, returning 1 for valid and 0 for invalid, and open the system
 * dialer.
 */
package ctrip.business.login.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import ctrip.business.CtripBusinessBean;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.businessmodel.ThirdPartyUserInformationModel;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.cache.CTLoginSharePrefs;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.sender.OtherNonmemberLoginResponse;
import ctrip.business.login.sender.OtherUserLoginResponse;
import ctrip.business.login.sender.UserSummaryInfoResponse;
import ctrip.business.login.util.json.JsonUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
* 工具类
*/
public class LoginUtil
{
	/**
     * 加密用户信息(base64)
     * @param userInfoModel
     * @return
     */
    public static String EncodeUserModel(UserInfoViewModel userInfoModel)
    {
    	String returnValue = null;
    	byte[] encodedBytes;

    	if (userInfoModel == null)
    	{
    		returnValue = null;
    	}
    	else
    	{
    		// Order is JSON, then EncodeUtil, then Base64 with no line breaks; DecodeUserModel
    		// undoes the steps in reverse order.
    		String userViewModel = JsonUtil.toJsonString(userInfoModel);
    		encodedBytes = EncodeUtil.Encode(userViewModel.getBytes());
    		returnValue = Base64.encodeToString(encodedBytes,Base64.NO_WRAP);
    	}

    	return returnValue;
    }

    /**
     * 解密用户信息(base64)
     * @param userInfoString
     * @return
     */
    public static UserInfoViewModel DecodeUserModel(String userInfoString)
    {
    	UserInfoViewModel returnValue = null;
    	if (StringUtil.emptyOrNull(userInfoString))
    	{
    		returnValue = null;
    	}
    	else
    	{
    		// Only UnsupportedEncodingException is caught below; malformed Base64 makes
    		// Base64.decode throw IllegalArgumentException to the caller.
    		byte[] unBase64Byte = Base64.decode(userInfoString,Base64.NO_WRAP);
    		byte[] decodeBytes = EncodeUtil.Decode(unBase64Byte);

    		try
			{
				String decStr = new String(decodeBytes,"utf-8");
				returnValue = JsonUtil.toObject(decStr, UserInfoViewModel.class);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				returnValue = null;
			}
    	}
    	return returnValue;
    }
    

    /**
     * 保存UserInfoViewModel
     * @param loginBusinessBean
     */
    public void updateUserModel(CtripBusinessBean loginBusinessBean)
    {
    	// Dispatches on the response type. Member and summary responses are converted and saved by
    	// transUserInfoModelToViewModel. A nonmember response gets an empty model in the session
    	// only, with shared preferences untouched. Any other bean changes nothing.
    	if (loginBusinessBean instanceof OtherUserLoginResponse)
    	{
    		OtherUserLoginResponse returnModel = (OtherUserLoginResponse) loginBusinessBean;
			
			// The returned model is not kept here; the call matters for the saving it does.
			transUserInfoModelToViewModel(returnModel.userModel);
    	}

    	else if (loginBusinessBean instanceof OtherNonmemberLoginResponse)
    	{
    		//清除的UserModelCache中的数据
    		CTLoginSessionCache.getInstance(CTLoginConfig.getApplication())
    				.put(CTLoginConfig.OPTION_USERMODEL_CACHE,new UserInfoViewModel());
    	}

    	else if (loginBusinessBean instanceof UserSummaryInfoResponse)
    	{
    		UserSummaryInfoResponse returnModel = (UserSummaryInfoResponse) loginBusinessBean;
    		transUserInfoModelToViewModel(returnModel.userModel);
    	}
    }
	
    /**
     * 信息转换
     * @param userModel
     * @return
     */
    public static UserInfoViewModel transUserInfoModelToViewModel(CtripBusinessBean userModel)
    {
    	// Starts empty. When userModel is null or of another type, this empty model is still
    	// encoded and saved, overwriting any stored user data.
    	UserInfoViewModel viewModel = new UserInfoViewModel();
    	
    	if (userModel instanceof OtherUserInformationModel)
    	{
    		OtherUserInformationModel model = (OtherUserInformationModel) userModel;
    		if (userModel != null)
    		{
    			viewModel.address = model.address;
    			viewModel.authentication = model.authentication;
    			viewModel.bindedMobilePhone = model.bindedMobilePhone;
    			viewModel.birthday = model.birthday;
    			viewModel.email = model.email;
    			viewModel.experience = model.experience;
    			viewModel.gender = model.gender;
    			viewModel.mobilephone = model.mobilephone;
    			viewModel.postCode = model.postCode;
    			viewModel.signUpdate = model.signUpdate;
    			viewModel.telephone = model.telephone;
    			viewModel.userName = model.userName;
    			viewModel.vipGrade = model.vipGrade;
				viewModel.userID = model.userID;
				viewModel.vipGradeRemark = model.vipGradeRemark;
				viewModel.userIconList = model.userIconList;
				viewModel.nickName = model.nickname;
    		}
    	}

    	else if (userModel instanceof ThirdPartyUserInformationModel)
    	{
    		// The third-party branch copies neither experience nor nickname, so those fields keep
    		// their defaults.
    		ThirdPartyUserInformationModel model = (ThirdPartyUserInformationModel) userModel;
    		if (userModel != null)
    		{
    			viewModel.address = model.address;
    			viewModel.authentication = model.authentication;
    			viewModel.bindedMobilePhone = model.bindedMobilePhone;
    			viewModel.birthday = model.birthday;
    			viewModel.email = model.email;
    			viewModel.gender = model.gender;
    			viewModel.mobilephone = model.mobilephone;
    			viewModel.postCode = model.postCode;
    			viewModel.signUpdate = model.signUpdate;
    			viewModel.telephone = model.telephone;
    			viewModel.userName = model.userName;
    			viewModel.vipGrade = model.vipGrade;
				viewModel.vipGradeRemark = model.vipGradeRemark;
				viewModel.userID = model.userID;
				viewModel.userIconList = model.userIconList;
    		}
    	}

    	else if (userModel instanceof UserSummaryInfoModel)
    	{
    		UserSummaryInfoModel model = (UserSummaryInfoModel) userModel;
    		if (userModel != null)
    		{
    			viewModel.address = model.address;
    			viewModel.authentication = model.authentication;
    			viewModel.bindedMobilePhone = model.bindedMobilePhone;
    			viewModel.birthday = model.birthday;
    			viewModel.email = model.email;
    			viewModel.experience = model.experience;
    			viewModel.gender = model.gender;
    			viewModel.mobilephone = model.mobilephone;
    			viewModel.postCode = model.postCode;
    			viewModel.signUpdate = model.signUpdate;
    			viewModel.telephone = model.telephone;
    			viewModel.userName = model.userName;
    			viewModel.vipGrade = model.vipGrade;
				viewModel.userID = model.userID;
				viewModel.vipGradeRemark = model.vipGradeRemark;
				viewModel.userIconList = model.userIconList;
				viewModel.nickName = model.nickname;
    		}
    	}

    	//保存sharedPreferences
    	String encodeStr = EncodeUserModel(viewModel);
    	// Shared preferences get the encoded text and the session gets the object, so after this
    	// call both hold the same user.
    	CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setUserModelCache(encodeStr);

    	//保存session
    	CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.OPTION_USERMODEL_CACHE, viewModel);

    	return viewModel;
    }

    /**
     * 检查手机号是否规范;
     * 规则：以13，15，17，14,18开头
     * @param mobilephonestring
     * @return 0--不是合法的手机号
     *         1--是合法的手机号
     */
    public static int isMobileNumber_login(String mobilephonestring)
	{
		int ret = 0;
		// Matches 11 digits whose prefix is 13x, 15x except 154, 170, 176, 177, 178, 145, 147 or
		// 18x. For example, 13812345678 passes, while 15412345678 and 17112345678 fail.
		String regExp = "^((13[0-9])|(15[^4,\\D])|(17[0,6-8])|(147)|(145)|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobilephonestring);
        // Also requires StringUtil.isNumString to return 1; the length test and the regex each
        // demand exactly 11 characters.
        if (mobilephonestring.length() == 11 && StringUtil.isNumString(mobilephonestring) == 1
              && m.find()) {
                ret = 1;
        } else {
            ret = 0;
        }
		return ret;
	}

    /**
     * 检查是否是合法的密码
     * @param passwordstring
     * @return 0--不是合法的密码
     *         1--是合法的密码
     */
    public static int isPassword(String passwordstring)
	{
		int ret = 0;

        // matches() tests the whole string, so the password must be 6 to 20 characters drawn from
        // ASCII letters, digits and the listed symbols. For example, "abc12" fails on length and
        // "abc 123" fails on the space.
        Pattern p = Pattern.compile("[A-Za-z0-9\\!\\#\\@\\$\\%\\^\\&\\*\\.\\~\\`\\(\\)\\-\\_\\+\\=\\[\\]\\{\\}\\|\\;\\:\\'\\,\\.\\<\\>\\?\\/]{6,20}$");
        Matcher m = p.matcher(passwordstring);
        if (m.matches())
        {
                ret = 1;
        }
        else
        {
                ret = 0;
        }

        return ret;
	}

    /**
     * 检查是否是合法的验证码
     * @param verifycode 验证码字符串
     * @param length 需要的验证码长度
     * @return 0--不是合法的验证码
     *         1--是合法的验证码
     */
    public static int isVerifyCode(String verifycode, int length)
	{
		int ret = 0;

		// Valid only with exactly length characters and StringUtil.isNumString returning 1. For
		// example, with length 6, "12345" returns 0.
		if(verifycode.length() != length || StringUtil.isNumString(verifycode) != 1)
		{
			ret = 0;
		}
		else
		{
			ret = 1;
		}
        return ret;
	}

    /**
     * 调用本机dial拨打电话
     * @param number_special 电话号码
     */
    public static void goNativeCall(String number_special)
    {
        Uri callUri = Uri.parse("tel:"+number_special);
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,callUri);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
        // application context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the application context from CTLoginConfig, so setApplication must have run first.
        CTLoginConfig.getApplication().startActivity(intent);
    }


}
