/*
 * Declares the application details, currently the version name, that network requests need.
 */
package cn.com.elrotor.network.base;

/**
 * 网络请求需要的应用信息
 */
public interface INetworkRequiredInfo {
    String getAppVersionName();
}
