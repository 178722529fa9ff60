/*
 * Shows one reply in a comment thread: avatar, nickname, counts, a floor-and-time line and the
 * text. Floor 0 gets a fixed marker and hides replyTV; any other floor shows as # plus its number,
 * with replyTV visible. Tapping replyLL posts a ClickCommentReplyEvent with the current model.
 * Tapping like runs the model's like task behind the login gate and rebinds the same model on
 * success. Both handlers read cm, so bind must come first.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieCommentReplyCM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.controls.image.CircleBitmapNode;
import com.solravia.android.controls.image.glide.ImageTransform;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

@Layout(id = R.layout.cell_movie_comment_reply)
public class MovieCommentReplyCell extends BaseView {

	@ViewById(id = R.id.avatarIV)
	private ImageView avatarIV;

	@ViewById(id = R.id.nickNameTV)
	private TextView nickNameTV;

	@ViewById(id = R.id.dateTV)
	private TextView dateTV;

	@ViewById(id = R.id.replyTV)
	private TextView replyTV;

	@ViewById(id = R.id.commentLL)
	private LinearLayout commentLL;

	@ViewById(id = R.id.contentTV)
	private TextView contentTV;

	@ViewById(id = R.id.likeTV)
	private TextView likeTV;

	@ViewById(id = R.id.commentTV)
	private TextView commentTV;

	@ViewById(id = R.id.commentIV)
	private ImageView commentIV;

	@ViewById(id = R.id.likeLL)
	private LinearLayout likeLL;

	@ViewById(id = R.id.likeIV)
	private ImageView likeIV;

	private MovieCommentReplyCM cm;

	public MovieCommentReplyCell(Context context) {
		super(context);
		init(context, null);
	}

	public MovieCommentReplyCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

	@Override
	public void bind(IViewModel model) {
		this.cm = (MovieCommentReplyCM) model;
		ImageUtils.loadImage(cm.movieCommentReply.head, R.drawable.placeholder_circle, avatarIV, new ImageTransform(new CircleBitmapNode()));
		this.nickNameTV.setText(cm.movieCommentReply.nickName);
		this.commentTV.setText(String.valueOf(cm.movieCommentReply.replyNum));
		this.likeTV.setText(String.valueOf(cm.movieCommentReply.admireNum));
		// Eight spaces separate the floor label from the time inside one TextView.
		StringBuilder spaceStrBuild = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			spaceStrBuild.append(" ");
		}
		// Floor 0 shows the fixed marker instead of a number. For example, formatTime "10:30"
		// gives the marker, eight spaces, then "10:30".
		if (cm.movieCommentReply.floor == 0) {
			dateTV.setText("#楼主" + spaceStrBuild.toString() + cm.movieCommentReply.formatTime);
			replyTV.setVisibility(View.GONE);
		} else {
			// Concatenating the StringBuilder calls its toString. For example, floor 3 with
			// formatTime "10:30" gives "#3", eight spaces, then "10:30".
			dateTV.setText(("#" + cm.movieCommentReply.floor) + spaceStrBuild + cm.movieCommentReply.formatTime);
			replyTV.setVisibility(View.VISIBLE);
		}
		this.contentTV.setText(cm.movieCommentReply.content);
	}

	/**
	 * replyLL has no injected field; the click is wired by its view id alone.
	 */
	@ViewClick(ids = R.id.replyLL)
	private void replyLL(View view) {
		BusUtils.post(getContext(), new ClickCommentReplyEvent(cm));
	}

	@ViewClick(ids = R.id.likeLL)
	private void likeLL(View view) {
		DaixiongConfig.executeAfterUserLogined(new Runnable() {
			@Override
			public void run() {
				TaskUtils.loadData(getContext(), cm.likeOnExe(), new SilentProcesser() {
					@Override
					public void onSuccess(Object tipData) {
						// On success the same cm is bound again, so the counts and text redraw
						// from the model's current state.
						bind(cm);
					}
				});
			}
		});
	}

	/**
	 * Bus event that carries the reply model whose reply area was tapped.
	 */
	public static class ClickCommentReplyEvent {
		public MovieCommentReplyCM movieCommentReplyCM;

		public ClickCommentReplyEvent(MovieCommentReplyCM movieCommentReplyCM) {
			this.movieCommentReplyCM = movieCommentReplyCM;
		}
	}
}
