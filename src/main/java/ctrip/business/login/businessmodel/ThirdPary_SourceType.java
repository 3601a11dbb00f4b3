package ctrip.business.login.businessmodel;

/**
 * The third party a sign-in comes from; its name is sent as the third-party type.
 */
public enum ThirdPary_SourceType {
    WeChat,
    QQ,
    SinaWeibo
}
