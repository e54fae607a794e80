/*
 * Builds CommentListViewModel from an optional Bundle for ViewModelProvider.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.mobile.common.commonview.comment.list.CommentListViewModel

class CommentListViewModelFactory(private val bundle: Bundle?) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted: each call creates a CommentListViewModel with the same
        // bundle and casts it to T.
        return CommentListViewModel(bundle) as T
    }
}
