/*
 * Gives each call site one VocX5WebViewState, kept across recompositions but not across
 * configuration changes.
 */
@file:JvmName("VocX5WebViewStateKt")

package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberVocX5WebViewState(): VocX5WebViewState = remember { VocX5WebViewState() }
