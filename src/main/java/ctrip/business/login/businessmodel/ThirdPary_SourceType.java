package ctrip.business.login.businessmodel;

/**
 * The third party a sign-in comes from; its name is sent as the third-party type. No caller in the
 * tree names one, so it has no constants yet.
 */
public enum ThirdPary_SourceType {
}
