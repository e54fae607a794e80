package cn.com.elrotor.mobile.common.services.unityar

/** AR 服务 */
interface IUnityArService
