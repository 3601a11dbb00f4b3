package ctrip.business.base.enumclass;

/**
 * Keys of BusinessController's attributes.
 */
public enum CacheKeyEnum {
    client_id, user_id, user_name
}
