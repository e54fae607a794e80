/*
 * onError gets the failure message. onSuccess gets the URLs in input order, with empty paths left
 * out.
 */
package cn.com.elrotor.composebase.qiniuupload

/**
 * 多文件上传的结果：成功时给出上传后的图片、视频、音频地址
 */
interface UploadCallback {
    fun onError(message: String?)
    fun onSuccess(uploadedImageUrlList: List<String>, uploadedVideoUrlList: List<String>, uploadedAudioUrlList: List<String>)
}
