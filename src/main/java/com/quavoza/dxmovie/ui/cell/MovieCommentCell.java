/*
 * Shows one top-level movie comment with avatar, nickname, reply and like counts, time and text,
 * and handles two taps. Tapping the comment area posts a ClickCommentEvent that carries the
 * current model on the bus. Tapping like runs the model's like task through the login gate, and on
 * success binds the same model again to redraw it. Both handlers read cm, so bind must have run
 * before any click.
 */
package com.quavoza.dxmovie.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.MovieCommentCM;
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

@Layout(id = R.layout.cell_movie_comment)
public class MovieCommentCell extends BaseView {
	@ViewById(id = R.id.avatarIV)
	private ImageView avatarIV;

	@ViewById(id = R.id.nickNameTV)
	private TextView nickNameTV;

	@ViewById(id = R.id.commentLL)
	private LinearLayout commentLL;

	@ViewById(id = R.id.commentTV)
	private TextView commentTV;

	@ViewById(id = R.id.commentIV)
	private ImageView commentIV;

	@ViewById(id = R.id.likeLL)
	private LinearLayout likeLL;

	@ViewById(id = R.id.likeTV)
	private TextView likeTV;

	@ViewById(id = R.id.likeIV)
	private ImageView likeIV;

	@ViewById(id = R.id.contentTV)
	private TextView contentTV;

	@ViewById(id = R.id.dateTV)
	private TextView dateTV;

	private MovieCommentCM cm;

	public MovieCommentCell(Context context) {
		super(context);
		init(context, null);
	}

	public MovieCommentCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

	@Override
	public void bind(IViewModel model) {
		this.cm = (MovieCommentCM) model;
		// The avatar is cropped to a circle by the CircleBitmapNode transform, and a circular
		// placeholder is shown while it loads.
		ImageUtils.loadImage(cm.movieComment.userHead, R.drawable.placeholder_circle, avatarIV, new ImageTransform(new CircleBitmapNode()));
		this.nickNameTV.setText(cm.movieComment.nickName);
		// String.valueOf turns the numeric counts into text, so a count of 0 shows "0".
		this.commentTV.setText(String.valueOf(cm.movieComment.replyNum));
		this.likeTV.setText(String.valueOf(cm.movieComment.admireNum));
		this.dateTV.setText(cm.movieComment.commentTime);
		this.contentTV.setText(cm.movieComment.content);
	}

	@ViewClick(ids = R.id.commentLL)
	private void commentLL(View view) {
		// The event only wraps cm. What happens next is decided by whoever listens for
		// ClickCommentEvent.
		BusUtils.post(getContext(), new ClickCommentEvent(cm));
	}

	@ViewClick(ids = R.id.likeLL)
	private void likeLL(View view) {
		// The like request is not run directly but handed to executeAfterUserLogined.
		DaixiongConfig.executeAfterUserLogined(new Runnable() {
			@Override
			public void run() {
				TaskUtils.loadData(getContext(), cm.likeOnExe(), new SilentProcesser() {
					@Override
					public void onSuccess(Object tipData) {
						// Rebinding with the same cm redraws every field from whatever the model
						// holds after the task.
						bind(cm);
					}
				});
			}
		});
	}

	/**
	 * Bus event that carries the comment model whose comment area was tapped.
	 */
	public static class ClickCommentEvent {
		public MovieCommentCM movieCommentCM;
		
		public ClickCommentEvent(MovieCommentCM movieCommentCM) {
			this.movieCommentCM = movieCommentCM;
		}
	}
}
