/*
 * Wraps a single OfflineMessageBean in the public field entity and has no methods.
 */
package com.sysario.oiltogetherc.bean;

/*离线消息容器*/

public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
