/*
 * Binds item_jingxuan_layout, a layout without data expressions. bind looks up five required child
 * views by id under a LinearLayout root and returns a holder with direct references to them. The
 * inflate overloads inflate the layout first and then call bind. A missing child stops the lookup
 * at the first absent id and raises a NullPointerException that names that id's resource.
 */
package com.evnedor.wxhn.newslist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnedor.wxhn.newslist.R;

public final class ItemJingxuanLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout channelLl;

  @NonNull
  public final TextView channelNameTv;

  @NonNull
  public final ImageView jingxuanBg;

  @NonNull
  public final TextView jingxuanTitleTv;

  @NonNull
  public final ImageView videoPlay;

  private ItemJingxuanLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout channelLl, @NonNull TextView channelNameTv,
      @NonNull ImageView jingxuanBg, @NonNull TextView jingxuanTitleTv,
      @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.channelLl = channelLl;
    this.channelNameTv = channelNameTv;
    this.jingxuanBg = jingxuanBg;
    this.jingxuanTitleTv = jingxuanTitleTv;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJingxuanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false, so parent only supplies layout params, then adds the view itself
   * when asked. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static ItemJingxuanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_jingxuan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id before searching, so when a view is null the labeled break leaves
   * the block with id naming that view. For example, if jingxuan_bg is absent, the first two
   * lookups succeed and the message names jingxuan_bg. The root must be a LinearLayout, or the
   * cast throws ClassCastException.
   */
  @NonNull
  public static ItemJingxuanLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channel_ll;
      LinearLayout channelLl = ViewBindings.findChildViewById(rootView, id);
      if (channelLl == null) {
        break missingId;
      }

      id = R.id.channel_name_tv;
      TextView channelNameTv = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTv == null) {
        break missingId;
      }

      id = R.id.jingxuan_bg;
      ImageView jingxuanBg = ViewBindings.findChildViewById(rootView, id);
      if (jingxuanBg == null) {
        break missingId;
      }

      id = R.id.jingxuan_title_tv;
      TextView jingxuanTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (jingxuanTitleTv == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      return new ItemJingxuanLayoutBinding((LinearLayout) rootView, channelLl, channelNameTv,
          jingxuanBg, jingxuanTitleTv, videoPlay);
    }
    // getResourceName yields the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
