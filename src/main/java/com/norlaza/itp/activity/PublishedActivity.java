/*
 * Edits a footprint article (title, content, pictures) and uploads it with FileUploadTask. The
 * grid shows the already published pictures from the footSourceList extra (loaded from their URLs
 * by Volley), then new local files from mNewPicList, then an add cell. The add cell offers camera
 * or gallery, and both results come back through onActivityResult into mNewPicList. publish sends
 * the text fields plus only the new files. The upload reports to mHandler, which on success shows
 * the FDialog success view; the PUBLISHED_SUCCESS case then closes the page with result code 0x11
 * (17).
 */
package com.norlaza.itp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.entity.BlogsSourceInfo;
import com.norlaza.itp.http.FileUploadTask;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.ConstantUtil;
import com.norlaza.itp.utils.FileUploadUtil;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;
import com.norlaza.itp.view.NoScorllGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 编辑游记景点的文章：标题、内容和图片（拍照或相册），发布成功后返回17
 */
public class PublishedActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Serves both as a handler message code and as the activity result code. It sits in the same
	 * switch as FileUploadUtil's UPLOAD_SUCCESS and UPLOAD_FAIL, and Java rejects duplicate case
	 * labels.
	 */
	private static final int PUBLISHED_SUCCESS = 0x11;
	/**
	 * The request codes tell camera and gallery results apart in onActivityResult.
	 */
	private static final int TO_TAKE_PHOTO = 33;
	private static final int TO_PICK_PHOTO = 34;

	private ImageButton mBackIbtn;
	private TextView mHeadTitleTv;
	private TextView mSendTv;
	private EditText mTitleEt;
	private EditText mContentEt;
	private NoScorllGridView mGridView;
	private PicAdapter mPicAdapter;
	private Dialog mSuccessDialog;

	private String routeId;
	private String footprintId;
	//已发布的图片
	private ArrayList<BlogsSourceInfo> mFootSourceList = new ArrayList<BlogsSourceInfo>();
	//新添加的图片文件路径
	private ArrayList<String> mNewPicList = new ArrayList<String>();
	//拍照保存的路径
	private String photoUrl;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. FileUploadTask
	 * and the success dialog both receive this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FileUploadUtil.UPLOAD_SUCCESS:
				hideProgressDialog();
				mSuccessDialog = FDialog.showPublishSuccessView(PublishedActivity.this, mHandler);
				break;
			case FileUploadUtil.UPLOAD_FAIL:
				hideProgressDialog();
				ToastUtil.show(PublishedActivity.this, msg.obj.toString());
				break;
			case PUBLISHED_SUCCESS:
				if (mSuccessDialog != null) {
					mSuccessDialog.dismiss();
				}
				// Sets only the result code, with no data intent; the caller checks for 0x11.
				setResult(PUBLISHED_SUCCESS);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		routeId = getIntent().getStringExtra("routeId");
		footprintId = getIntent().getStringExtra("footprintId");
		// The extra is null when absent, and the list then stays empty; otherwise its entries are
		// copied into mFootSourceList.
		ArrayList<BlogsSourceInfo> list = (ArrayList<BlogsSourceInfo>) getIntent().getSerializableExtra("footSourceList");
		if (list != null) {
			mFootSourceList.addAll(list);
		}
	}

	@Override
	protected void initView() {
		mBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mSendTv = (TextView) findViewById(R.id.send);
		mTitleEt = (EditText) findViewById(R.id.title);
		mContentEt = (EditText) findViewById(R.id.content);
		mGridView = (NoScorllGridView) findViewById(R.id.noScrollgridview);
	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText(getString(R.string.dialog_blog_title));
		mTitleEt.setText(getIntent().getStringExtra("articleTitle"));
		mContentEt.setText(getIntent().getStringExtra("articleContent"));
		mPicAdapter = new PicAdapter();
		mGridView.setAdapter(mPicAdapter);
	}

	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
		mSendTv.setOnClickListener(this);
		// Only the last cell reacts. Since getCount is always the picture count plus one, that
		// cell is the add button, and taps on pictures do nothing.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//最后一格为添加图片
				if (position == mPicAdapter.getCount() - 1) {
					showAddPhotoDialog();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			finish();
		} else if (v == mSendTv) {
			publish();
		}
	}

	/** 上传标题、内容和新添加的图片 */
	private void publish() {
		// If the routeId or footprintId extras were absent, these entries hold null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("routeId", routeId);
		params.put("footprintId", footprintId);
		params.put("routeTitle", mTitleEt.getText().toString());
		params.put("scenicareaConent", mContentEt.getText().toString());
		// LinkedHashMap keeps file0, file1, … in mNewPicList order. Pictures already published are
		// not sent again.
		Map<String, File> files = new LinkedHashMap<String, File>();
		for (int i = 0; i < mNewPicList.size(); i++) {
			files.put("file" + i, new File(mNewPicList.get(i)));
		}
		// The handler hides this dialog on both UPLOAD_SUCCESS and UPLOAD_FAIL.
		showProgressDialog("正在发布...");
		new FileUploadTask(params, mHandler, files).execute(Urls.getUploadFootSourceUrl());
	}

	/** 选择拍照或相册 */
	private void showAddPhotoDialog() {
		String[] items = new String[] { getString(R.string.camera), getString(R.string.add_photo) };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the first item, the camera; any other index opens the system picker
				// for images.
				if (which == 0) {
					takePhoto();
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, TO_PICK_PHOTO);
				}
			}
		}).setNegativeButton(getString(R.string.cancle), null).show();
	}

	/** 拍照，照片保存在应用图片目录 */
	private void takePhoto() {
		// The photo goes under ConstantUtil.APP_PIC_STORAGE_PATH, so storage must be mounted;
		// otherwise the user gets a toast and no camera opens.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, "请检查存储卡!", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(ConstantUtil.APP_PIC_STORAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named after the current time in milliseconds. Its path is kept in photoUrl because the
		// camera writes straight to EXTRA_OUTPUT and returns no path.
		File photoFile = new File(dir, new Date().getTime() + ".jpg");
		photoUrl = photoFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, TO_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_TAKE_PHOTO) {
			// Needs both RESULT_OK and an existing file, so a cancelled capture also ends in the
			// "拍照失败" toast.
			if (resultCode == RESULT_OK && new File(photoUrl).exists()) {
				//通知系统图库
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photoUrl))));
				mNewPicList.add(photoUrl);
				mPicAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, "拍照失败！");
			}
		} else if (requestCode == TO_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = getPicPath(data.getData());
			if (path != null) {
				mNewPicList.add(path);
				mPicAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, "无法读取该图片");
			}
		}
	}

	/** 相册返回的图片：本地文件直接使用，其他内容复制到缓存目录 */
	private String getPicPath(Uri uri) {
		// A file URI already names a real path. Any other scheme, such as content, is copied to a
		// file, because upload and decodeFile both need a filesystem path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			// The copy goes into the app cache directory under a timestamp name. Any exception
			// during the copy makes this method return null, and the caller then shows a toast.
			File file = new File(getCacheDir(), new Date().getTime() + ".jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/** 图片网格：已发布的图片、新添加的图片，最后一格为添加按钮 */
	private class PicAdapter extends BaseAdapter {
		/**
		 * One request queue and one image loader per adapter, with BitmapCache as Volley's image
		 * cache.
		 */
		private RequestQueue mQueue = Volley.newRequestQueue(PublishedActivity.this);
		private ImageLoader mImageLoader = new ImageLoader(mQueue, new BitmapCache());

		@Override
		public int getCount() {
			// With 2 published and 3 new pictures this gives 6 cells: 0–1 published, 2–4 new, and
			// 5 the add button.
			return mFootSourceList.size() + mNewPicList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishedActivity.this).inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
			// Clears the tag on a recycled cell before deciding what it shows now.
			imageView.setTag(null);
			if (position < mFootSourceList.size()) {
				String url = mFootSourceList.get(position).getSourceUrl();
				imageView.setImageResource(R.drawable.empty_photo);
				if (!StringUtils.stringIsEmpty(url)) {
					// The tag and the last listener argument use the same url+position string, so
					// each cell is tied to its own load.
					imageView.setTag(url + position);
					mImageLoader.get(url, ImageLoader.getImageListener(imageView, R.drawable.empty_photo,
							R.drawable.empty_photo, url + position));
				}
			} else if (position < mFootSourceList.size() + mNewPicList.size()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height; a 4000×3000
				// photo becomes 1000×750. The decode is repeated on every getView call.
				options.inSampleSize = 4;
				// The position is shifted past the published pictures: position 3 with 2 published
				// reads mNewPicList index 1.
				Bitmap bitmap = BitmapFactory.decodeFile(mNewPicList.get(position - mFootSourceList.size()), options);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.empty_photo);
				}
			} else {
				imageView.setImageResource(R.drawable.icon_addpic_unfocused);
			}
			return convertView;
		}
	}
}
