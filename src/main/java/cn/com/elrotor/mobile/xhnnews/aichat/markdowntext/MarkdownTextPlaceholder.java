/*
 * Empty final class with no members, holding only its package.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.markdowntext;

public final class MarkdownTextPlaceholder {
}
