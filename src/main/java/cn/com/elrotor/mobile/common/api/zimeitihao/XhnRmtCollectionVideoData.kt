/*
 * Holds the answer to which collection a video belongs to. collectionVideo wraps an isCollection
 * flag and, when that flag is set, the collection's id and title.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/** 视频所属合集的查询结果 */
class XhnRmtCollectionVideoData {
    var collectionVideo: CollectionVideo? = null

    class CollectionVideo {
        /** 是否属于合集 */
        var isCollection = false
        var collectionData: CollectionData? = null
    }

    class CollectionData {
        var id: String? = null
        var title: String? = null
    }
}

/**
 * Wraps a list of these lookups in the common response envelope, under data.
 */
class XhnRmtCollectionVideoListBean : VocBaseResponse() {
    var data: List<XhnRmtCollectionVideoData>? = null
}
