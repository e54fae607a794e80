/*
 * Holds references to the views of the news detail header row, found once by id in the
 * constructor. These are the title, the media and channel line with publish time and read count, a
 * tag, the follow icon, topic and theme blocks, the editor line, a collapsible AI summary and the
 * AI chat entry. A NewsDetailInfoViewModel can be stored with setViewModel, but executeBindings
 * writes nothing from it, so every text, visibility and click here comes from code that uses the
 * public fields. setVariable and onFieldChange return false, so layout variables and observable
 * fields never trigger a rebind.
 */
package cn.com.elrotor.mobile.xhnnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.detail.newsinfo.NewsDetailInfoViewModel;

/**
 * Binding for the news_detail_item_info layout, written like the generated ones: the header row of the news detail (title, channel, time, reads, topics, editor, AI summary).
 */
public class NewsDetailItemInfoBinding extends ViewDataBinding {
  /**
   * All bits are set at first. The constructor's invalidateAll makes it 1, and executeBindings
   * clears it to 0, the value hasPendingBindings compares against.
   */
  private long mDirtyFlags = -1;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final ImageView ivChannelArrow;

  @NonNull
  public final TextView tvPublishTime;

  @NonNull
  public final TextView tvReadCount;

  @NonNull
  public final TextView goushouTag;

  @NonNull
  public final ImageView ivNewsMediaFollow;

  @NonNull
  public final LinearLayout huatiLayout;

  @NonNull
  public final LinearLayout topicLayout;

  @NonNull
  public final LinearLayout themeLayout;

  @NonNull
  public final LinearLayout editorLayout;

  @NonNull
  public final TextView tvEditorText;

  @NonNull
  public final LinearLayout aiSummaryLayout;

  @NonNull
  public final LinearLayout aiSummaryToggle;

  @NonNull
  public final ImageView ivAgentIcon;

  @NonNull
  public final TextView tvAiSummaryNotice;

  @NonNull
  public final ImageView ivAiSummaryArrow;

  @NonNull
  public final LinearLayout aiSummaryContent;

  @NonNull
  public final TextView tvAiSummary;

  @NonNull
  public final TextView tvAiSummaryNote;

  @NonNull
  public final LinearLayout aiChatLayout;

  @NonNull
  public final TextView tvAiChat;

  /**
   * Null until setViewModel is called. The same model type backs NewsDetailTitleBarBinding, which
   * does read it.
   */
  @Nullable
  protected NewsDetailInfoViewModel mViewModel;

  public void setViewModel(@Nullable NewsDetailInfoViewModel viewModel) {
    this.mViewModel = viewModel;
    // Each call, even with the same model, marks the binding dirty and schedules a rebind.
    invalidateAll();
  }

  @Nullable
  public NewsDetailInfoViewModel getViewModel() {
    return mViewModel;
  }

  public NewsDetailItemInfoBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvTitle = root.findViewById(R.id.tv_title);
    this.mediaLayout = root.findViewById(R.id.media_layout);
    this.channelLayout = root.findViewById(R.id.channel_layout);
    this.tvChannelName = root.findViewById(R.id.tv_channel_name);
    this.ivChannelArrow = root.findViewById(R.id.iv_channel_arrow);
    this.tvPublishTime = root.findViewById(R.id.tv_publish_time);
    this.tvReadCount = root.findViewById(R.id.tv_read_count);
    this.goushouTag = root.findViewById(R.id.goushou_tag);
    this.ivNewsMediaFollow = root.findViewById(R.id.iv_news_media_follow);
    this.huatiLayout = root.findViewById(R.id.huati_layout);
    this.topicLayout = root.findViewById(R.id.topic_layout);
    this.themeLayout = root.findViewById(R.id.theme_layout);
    this.editorLayout = root.findViewById(R.id.editor_layout);
    this.tvEditorText = root.findViewById(R.id.tv_editor_text);
    this.aiSummaryLayout = root.findViewById(R.id.ai_summary_layout);
    this.aiSummaryToggle = root.findViewById(R.id.ai_summary_toggle);
    this.ivAgentIcon = root.findViewById(R.id.iv_agent_icon);
    this.tvAiSummaryNotice = root.findViewById(R.id.tv_ai_summary_notice);
    this.ivAiSummaryArrow = root.findViewById(R.id.iv_ai_summary_arrow);
    this.aiSummaryContent = root.findViewById(R.id.ai_summary_content);
    this.tvAiSummary = root.findViewById(R.id.tv_ai_summary);
    this.tvAiSummaryNote = root.findViewById(R.id.tv_ai_summary_note);
    this.aiChatLayout = root.findViewById(R.id.ai_chat_layout);
    this.tvAiChat = root.findViewById(R.id.tv_ai_chat);
    // Tags the root with this binding so DataBindingUtil can later return it for the same view.
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static NewsDetailItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil inflates news_detail_item_info and returns its binding; with attachToRoot
    // false, the caller adds the view itself.
    return DataBindingUtil.inflate(inflater, R.layout.news_detail_item_info, root, attachToRoot);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No layout variable id is recognised, so the view model can only be set through setViewModel.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Cleared under the binding's lock, pairing with invalidateAll, which sets it under the same
    // lock.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
