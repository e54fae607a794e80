/*
 * Holds a web view's state for Compose: forward and back counters, a loading flag, URL, title and
 * an open flag. Each value sits in its own snapshot state, so composables that read it recompose
 * when it changes. Callers change the values through the setters or the helper methods, which
 * write the same fields.
 */
package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class VocX5WebViewState() {
    private val forwardCountState = mutableIntStateOf(0)
    var forwardCount: Int
        get() = forwardCountState.intValue
        set(value) {
            forwardCountState.intValue = value
        }
    private val backCountState = mutableIntStateOf(0)
    var backCount: Int
        get() = backCountState.intValue
        set(value) {
            backCountState.intValue = value
        }
    private val loadingState = mutableStateOf(false)
    var isLoading: Boolean
        get() = loadingState.value
        set(value) {
            loadingState.value = value
        }
    private val urlState = mutableStateOf("")
    var url: String
        get() = urlState.value
        set(value) {
            urlState.value = value
        }
    private val titleState = mutableStateOf("")
    var title: String
        get() = titleState.value
        set(value) {
            titleState.value = value
        }
    private val openState = mutableStateOf(false)
    var isOpen: Boolean
        get() = openState.value
        set(value) {
            openState.value = value
        }
    /**
     * The command string is stored as the url as is, with no parsing or check.
     */
    fun loadCommand(commandString: String){
        url = commandString
    }

    fun incrementBackCount(){
        // The increment goes through the backCount setter, so the new value lands in
        // backCountState and its readers recompose.
        backCount++
    }

    fun changeOpenState(isOpen: Boolean){
        // Assigns through isOpen, so openState changes even when the value passed equals the
        // current one.
        this.isOpen = isOpen
    }

    fun incrementForwardCount(){
        forwardCount++
    }

}
