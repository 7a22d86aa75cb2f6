/*
 * Lists one camera's cloud recordings in a load-more list and lets each row be played or
 * downloaded. Results arrive as broadcasts: updataList appends them to five parallel lists, and
 * both the adapter and the playback activity read those lists. A row click or a download button
 * starts a background thread that waits on the shared PlayBackHomeActivity.awsS3Token, posts a
 * getS3PlaybackList request, and sorts the returned parts. The sorted parts then go to HKS3Client,
 * either to stream for playback or to fetch as a file for decoding. Download progress and timeouts
 * come back to the main thread through the handler, and the receiver is registered only while the
 * fragment is visible and unpaused.
 */
package com.landalia.widget.playback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.P2PConnect;
import com.landalia.PlayBackActivity;
import com.landalia.activity.PremiumPlansActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdGetFeatureReq;
import com.landalia.entity.CmdGetFeatureResp;
import com.landalia.entity.CmdGetS3PlaybackList;
import com.landalia.entity.CmdGetS3PlaybackListRes;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.net.HKS3Client;
import com.landalia.utils.FileUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.DownloadS3Dialog;
import com.landalia.widget.LoadMoreListView;
import com.landalia.widget.NormalDialog;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.core.utils.HomeWatcher;
import com.p2p.core.utils.OnHomePressedListener;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Attach it only to a host that implements OnFragmentInteractionListener, because onAttach throws
 * otherwise; build it through newInstance so that onCreate finds its arguments.
 */
public class PlayBackS3ManagerFragment extends Fragment implements View.OnClickListener, OnHomePressedListener {
	/**
	 * Log
	 */
	private String TAG = getClass().getSimpleName().concat("--");
	/**
	 * The argument keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private OnFragmentInteractionListener mListener;

	/**
	 * The camera whose recordings are listed; its id, model and password go into every request and
	 * into the playback intent.
	 */
	Contact mParam1;
	/**
	 * The list type. 1 starts a search from onCreate, 0 asks the host to show its popup instead of
	 * searching, and any other value searches the first time the fragment becomes visible.
	 */
	private int mType;

	CloudPlayBackListAdapter adapter;
	private LoadMoreListView lv;
	TextView resetView, refreshView;
	private RelativeLayout widget_loading, widget_empty;
	/**
	 * 视频清单数据
	 */
	List<String> nameList = new ArrayList<>();
	/**
	 * The four Integer lists line up with nameList by index: entry i of each one describes
	 * recording i, so they must always be appended and cleared together.
	 */
	List<Integer> rateList = new ArrayList<>();
	List<Integer> sampleList = new ArrayList<>();
	List<Integer> solutionList = new ArrayList<>();
	List<Integer> videoMIMEList = new ArrayList<>();


	/**
	 * Set only after a successful registerReceiver, so unRegFilter never unregisters a receiver
	 * that is not registered.
	 */
	private boolean isRegFilter = false;

	/**
	 * 是否是第一次进入界面
	 */
	private boolean isFirstIn = true;

	/**
	 * 0 until the first non-empty result arrives. updataList uses it to tell a first page from a
	 * later load-more page, and customSearch resets it.
	 */
	private int current_pager = 0;

	/**
	 * The loading dialog shown after a row click. The back key and the CLOUD_READY, P2P_REJECT and
	 * RET_LOW_WARNING broadcasts close it.
	 */
	AlertDialog load_record;
	View load_view;
	AlertDialog successDialog;
	Context context;

	/**
	 * Both are filled by getDeviceFeatureType; feature_type stays 0 until a successful reply
	 * arrives, and onClick treats 0 as the case that needs the premium-plans page or the tip
	 * dialog.
	 */
	private String periodValidity; //付费周期期限
	private int feature_type; //套餐类型

	/**
	 * Read from preferences in onCreate. When it is null, every search first waits for the shared
	 * token and then uses PlayBackHomeActivity.cloudMaster instead.
	 */
	private String cloudMaster = null;

	/**
	 * 下载
	 */
	public HomeWatcher mHomeWatcher;

	/**
	 * Codec details of the row last chosen for playback or download; the decode and playback calls
	 * read them later from background callbacks.
	 */
	int frameRate, solution, codetype;
	DownloadS3Dialog downloadS3Dialog;
	String fileName;
	/**
	 * The summed object size of the parts being downloaded; handler case 1 divides progress by it.
	 */
	Long fileSize = 0L;


	/**
	 * 播放
	 */
	int indicator = -1;
	/**
	 * The summed object size of the parts being played; it is passed to cloudPlaybackConnect.
	 */
	long fileLength = 0L;

	/**
	 * Bound to the thread that creates the fragment, so background download callbacks post here to
	 * touch dialogs. what 0 shows the download-timeout dialog and ignores msg.obj, and what 1
	 * carries progress in arg1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					downloadS3Dialog.dismiss();
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_success, null);
					View btn_ok;

					successDialog = new AlertDialog.Builder(context, R.style.hikamDialog).create();
					successDialog.setCancelable(false);
					successDialog.show();
					successDialog.setContentView(view);

					btn_ok = (Button) view.findViewById(R.id.btn_ok);

					TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

					tv_title.setText(R.string.download_timeout);
					tv_content.setText(R.string.download_timeout_content);

					btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							successDialog.dismiss();
						}
					});
					break;
				case 1:
					// Progress is in the same units as the object sizes. For example, arg1 250000
					// with fileSize 1000000 gives 25.0, so the bar shows 25; values of 100 or more
					// are skipped, and the RET_PLAY_SHORT_AV broadcast sets 100 instead.
					double per = msg.arg1 / (double) fileSize.longValue() * 100;

					if (per < 100) {
						downloadS3Dialog.setProgress((int) per);
					}
					break;
			}
		}
	};

	/**
	 * Runs after the user confirms the success dialog. It copies the decoded mp4 into DCIM/camera
	 * on a new thread and asks the media scanner to index it.
	 */
	final void save() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both paths are named after the fourth '/'-separated segment of fileName, so
				// "a/b/c/d" gives "d.mp4"; fileName needs at least four segments or the split
				// index throws.
				String copyFilePath_SD = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3]+".mp4";
				String copyFilePath_DD = Environment.getExternalStorageDirectory() + "/DCIM"+"/camera/"+fileName.split("\\/")[3]+".mp4";
				// The working files are removed only when the copy succeeds, so a failed copy
				// leaves the downloaded and decoded files in place.
				if (FileUtils.copyFile(copyFilePath_SD, copyFilePath_DD)) {
					//更新相册
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + copyFilePath_DD)));

					String h264_path, pcm_path,aac_path,media_path,temp_path;
					media_path = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3];
					pcm_path = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3]+".pcm";
					aac_path = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3]+".aac";
					h264_path = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3]+".h264";
					temp_path = FileUtils.initPath()+"/hikam_shortav/"+"temp_"+fileName.split("\\/")[3];

					File copyFile = new File(copyFilePath_SD);
					File file = new File(media_path);
					File file2 = new File(pcm_path);
					File file3 = new File(aac_path);
					File file4 = new File(h264_path);
					File file5 = new File(temp_path);
					// This removes the source mp4 together with the raw download and its pcm, aac,
					// h264 and temp_ companions. File.delete returns false rather than throwing
					// when a file is absent.
					copyFile.delete();
					file.delete();
					file2.delete();
					file3.delete();
					file4.delete();
					file5.delete();
				}
			}
		}).start();
	}

	/**
	 * Dispatches on the broadcast action; most branches need the row fields that were set on the
	 * last click or download.
	 */
	BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.hikam.pro.RET_GET_S3_PLAYBACK_FILES")) {
				// The five arrays are parallel and are handed to updataList as one page of
				// results.
				String[] recordList = (String[]) intent.getCharSequenceArrayExtra("recordList");
				int[] rateList = intent.getIntArrayExtra("rateList");
				int[] s_sampleList = intent.getIntArrayExtra("sampleList");
				int[] s_solutionList = intent.getIntArrayExtra("solutionList");
				int[] s_videoMIMEList = intent.getIntArrayExtra("videoMIMEList");
				updataList(recordList, rateList, s_sampleList, s_solutionList, s_videoMIMEList);
			}  else if (intent.getAction().equals("com.hikam.pro.CLOUD_ACCEPT")) {
				// Audio for cloud playback is opened when the peer accepts, before CLOUD_READY
				// opens the player.
				P2PHandler.getInstance().openAudioAndStartPlaying(2);
			} else if (intent.getAction().equals("com.hikam.pro.CLOUD_READY")) {
				if (load_record != null) {
					if (load_record.isShowing()) {
						load_record.dismiss();
					}
				}
				// The qualified field is used because the receiver's own context parameter shadows
				// it. The full lists and the clicked index go to PlayBackActivity so it can move
				// between recordings.
				Intent intent1 = new Intent(PlayBackS3ManagerFragment.this.context, PlayBackActivity.class);
				intent1.putExtra("type", 2);
				intent1.putExtra("fileName", fileName);
				intent1.putExtra("contactModel", mParam1.contactModel);
				intent1.putExtra("contactId", mParam1.contactId);
				intent1.putExtra("contactPassword", mParam1.contactPassword);
				intent1.putIntegerArrayListExtra("solutionList", (ArrayList<Integer>) solutionList);
				intent1.putStringArrayListExtra("videoMIMEList", (ArrayList) videoMIMEList);

				intent1.putIntegerArrayListExtra("rateList", (ArrayList<Integer>) rateList);
				intent1.putIntegerArrayListExtra("sampleList", (ArrayList<Integer>) sampleList);
				intent1.putStringArrayListExtra("nameList", (ArrayList<String>) nameList);
				intent1.putExtra("indicator", indicator);
				intent1.putExtra("startTime", adapter.getStartTime());
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
			} else if (intent.getAction().equals("com.hikam.pro.P2P_REJECT")) {
				if (load_record != null) {
					if (load_record.isShowing()) {
						load_record.dismiss();
					}
				}
				// A rejected session also closes the loading dialog, so the user is not left
				// waiting.
				P2PHandler.getInstance().reject();
			} else if (intent.getAction().equals("com.hikam.pro.RET_LOW_WARNING")) {
				if (load_record != null) {
					if (load_record.isShowing()) {
						load_record.dismiss();
					}
				}
				T.showShort(getContext(), R.string.timeout);
			} else if (intent.getAction().equals("com.hikam.pro.RET_PLAY_SHORT_AV")) {
				// States 2, 4 and 5 all end the download the same way; any other state leaves the
				// progress dialog open.
				int state = intent.getIntExtra("state", -1);
				intent.getStringExtra("path");

				// Nothing happens here if no download dialog was ever created. The OK button runs
				// save before it closes the dialog.
				if (state == 2 || state == 4 || state == 5) {
					if (downloadS3Dialog != null) {
						downloadS3Dialog.setProgress(100);
						downloadS3Dialog.dismiss();
						View view = LayoutInflater.from(PlayBackS3ManagerFragment.this.context).inflate(R.layout.dialog_download_success, null);
						View btn_ok;

						successDialog = new AlertDialog.Builder(PlayBackS3ManagerFragment.this.context, R.style.hikamDialog).create();
						successDialog.setCancelable(false);
						successDialog.show();
						successDialog.setContentView(view);

						btn_ok = view.findViewById(R.id.btn_ok);
						btn_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								save();
								successDialog.dismiss();
							}
						});
					}
				}
			}
		}
	};

	/**
	 * Both state helpers always hide the loading layout; they differ only in the empty layout.
	 */
	public void showResNull() {
		widget_empty.setVisibility(View.VISIBLE);
		widget_loading.setVisibility(View.GONE);
	}

	public void showResNotNull() {
		widget_empty.setVisibility(View.GONE);
		widget_loading.setVisibility(View.GONE);
	}

	/**
	 * The receiver is bound to the host activity. If the fragment is not attached, registration is
	 * skipped and isRegFilter stays false.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hikam.pro.RET_GET_S3_PLAYBACK_FILES");
		filter.addAction("com.hikam.pro.CLOUD_ACCEPT");
		filter.addAction("com.hikam.pro.CLOUD_READY");
		filter.addAction("com.hikam.pro.P2P_REJECT");
		filter.addAction("com.hikam.pro.RET_PLAY_SHORT_AV");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context = getActivity();
		if (context != null) {
			context.registerReceiver(eventReceiver, filter);
			Log.e("few", "register");
			isRegFilter = true;
		}
	}

	/**
	 * The isRegFilter check makes repeated calls harmless, since unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public void unRegFilter() {
		if (eventReceiver != null && isRegFilter) {
			context.unregisterReceiver(eventReceiver);
			isRegFilter = false;
		}
	}

	/**
	 * The receiver is registered while the page is shown to the user and dropped while it is not.
	 * A type other than 0 triggers one search on its first visible call.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("few", mType + "-SetUserVisibleHint-" + isVisibleToUser);
		if (isVisibleToUser) {
			regFilter();
			if (isFirstIn) {
				// Type 0 returns before isFirstIn is cleared; its list is filled through the host
				// popup that showReq opens.
				if (mType == 0) {
					return;
				} else {
					if (cloudMaster != null) {
						CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, cloudMaster);
					} else {
						new Thread(){
							@Override
							public void run() {
								// This thread waits on the shared token object, and wait releases
								// that lock until another thread calls notify on it. If
								// isTokenReturn is already set while there is still no session
								// token, the thread returns without waiting.
								synchronized (PlayBackHomeActivity.awsS3Token){
									if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
										try {
											if (PlayBackHomeActivity.isTokenReturn) {
												return;
											}
											PlayBackHomeActivity.awsS3Token.wait();
										} catch (InterruptedException e) {
											e.printStackTrace();

										}
									}
									// The token is checked again after waking, because an
									// interrupt or a notify can end the wait with no session
									// token; in that case no search is made.
									if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
										return;
									} else {
										CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, PlayBackHomeActivity.cloudMaster);
									}
								}

							}
						}.start();


					}

				}
				// A type other than 0 clears this only on its first visible call, so later page
				// switches do not search again.
				isFirstIn = false;
			}
		} else {
			unRegFilter();
		}
	}

	/**
	 * The empty state appears only when no rows have loaded; otherwise the layouts stay as they
	 * are.
	 */
	public void showPopupDismiss(){
		if (nameList.size() == 0) {
			widget_empty.setVisibility(View.VISIBLE);
			widget_loading.setVisibility(View.GONE);
		}
	}

	/**
	 * The loading state is shown before the request, and updataList replaces it when results
	 * arrive. Type 0 hands off to the host instead of searching.
	 */
	public void showReq() {
		widget_empty.setVisibility(View.GONE);
		widget_loading.setVisibility(View.VISIBLE);
		if (mType == 0) {
			if (null != mListener)
				mListener.onPopupWinShow();
		}else{
			if (cloudMaster != null) {
				CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, cloudMaster);
			} else {
				// This uses the same token wait as setUserVisibleHint before searching with the
				// activity's cloudMaster.
				new Thread(){
					@Override
					public void run() {
						synchronized (PlayBackHomeActivity.awsS3Token){
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								try {
									if (PlayBackHomeActivity.isTokenReturn) {
										return;
									}
									PlayBackHomeActivity.awsS3Token.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();

								}
							}
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								return;
							} else {
								CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, PlayBackHomeActivity.cloudMaster);
							}
						}

					}
				}.start();


			}
		}
	}

	private static int sampleRate = 8000;

	@Override
	public void onClick(View v) {
		// Only the tv_refresh id has a case here; clicks from other views that use this listener
		// do nothing.
		switch (v.getId()) {
			case R.id.tv_refresh:
				// On this branch a plan with feature type 0 goes straight to the premium-plans
				// page and makes no search.
				if (Utils.isDe(context)){
					if (feature_type == 0){
						PremiumPlansActivity.start(context, mParam1, feature_type, periodValidity, false);
						return;
					}
				}

				// Feature type 0 still searches, but first shows the playback tip.
				if (feature_type == 0){
					new NormalDialog(getActivity()).showTipDialog(context.getResources().getString(R.string.playback_no_tips));
					showReq();
				}else{
					showReq();
				}
				break;
		}

	}

	/** The group of a cloud recording's part: its key's file segment before "avx", as in hikam/C123456/<group>avx. */
	static String s3KeyGroup(String s3Key) {
		// For example, "a/b/12avx3" splits into "a", "b" and "12avx3", and "12avx3" gives "12". A
		// segment without "avx" is returned whole, and a key with fewer than three segments
		// throws.
		return s3Key.split("\\/")[2].split("avx")[0];
	}

	/**
	 * The contact must be Serializable for the Bundle to accept it.
	 */
	public static PlayBackS3ManagerFragment newInstance(Contact contact, int type) {
		PlayBackS3ManagerFragment fragment = new PlayBackS3ManagerFragment();
		Bundle args = new Bundle();
		args.putSerializable("param1", contact);
		args.putInt("param2", type);
		fragment.setArguments(args);
		Log.e("few", "newInstance");
		return fragment;
	}

	/**
	 * The context is stored here because onCreate uses it before any view exists; this callback
	 * runs before onCreate.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences key joins the user id and the contact id, so each account and camera
		// pair has its own stored master.
		if (getArguments() != null) {
			mParam1 = (Contact) getArguments().getSerializable(ARG_PARAM1);
			mType = getArguments().getInt(ARG_PARAM2);

			String userId = AccountPersist.getInstance().getUserId(context);
			cloudMaster = SharedPreferencesManager.getInstance().getCloudMaster(context, userId + mParam1.contactId);
		}
		// Type 1 registers the receiver and searches as soon as it is created, without waiting to
		// become visible.
		if (mType == 1) {
			regFilter();
			isFirstIn = true;
			if (cloudMaster != null) {
				CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, cloudMaster);

			} else {
				// This uses the same token wait as setUserVisibleHint.
				new Thread(){
					@Override
					public void run() {
						synchronized (PlayBackHomeActivity.awsS3Token){
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								try {
									if (PlayBackHomeActivity.isTokenReturn) {
										return;
									}
									PlayBackHomeActivity.awsS3Token.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();

								}
							}
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								return;
							} else {
								CloudPlayBackManager.getInstance().searchIndex(mType, mParam1, PlayBackHomeActivity.cloudMaster);
							}
						}

					}
				}.start();

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_playbacks3_manager, container, false);
		initComponent(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		/**
		 * 监听Home键
		 */
		mHomeWatcher = new HomeWatcher(getContext());
		// A new watcher is made on every start and released in onStop, so home-key callbacks
		// arrive only while the fragment is started.
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// This also drops queued progress and timeout messages. Messages posted later by downloads
		// that are still running are still delivered.
		unRegFilter();

		/**
		 * 清空handler消息
		 */
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		/**
		 * 取消监听Home键
		 */
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The host references are cleared, so calls after detach cannot reach the listener.
		mListener = null;
		context = null;
	}

	/**
	 * Results come back through the RET_GET_S3_PLAYBACK_FILES broadcast and updataList. Resetting
	 * current_pager makes that result count as a first page.
	 */
	public void customSearch(String startStartTime, String endStartTime, Contact contact) {
		String start = startStartTime;
		String end = endStartTime;
		if (nameList.size() != 0) {
			nameList.clear();
			rateList.clear();
			sampleList.clear();
			solutionList.clear();
			videoMIMEList.clear();
			adapter.notifyDataSetChanged();
			current_pager = 0;// 自定义时间查询获取第一页数据

		}
		showResNull();
		// The times must match "yyyy-MM-dd HH:mm". A parse failure is only logged, and the empty
		// state set just above stays shown.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		final Date startDate;
		final Date endDate;
		try {
			startDate = df.parse(start);
			endDate = df.parse(end);

			// Equal start and end times pass, because after() is false for equal dates; only a
			// start later than the end shows search_error3.
			boolean after = startDate.after(endDate);
			if (!after) {
				// The adapter's start time is the one that load-more paging continues from.
				adapter.setStartTime(startDate);
				if (cloudMaster != null) {
					CloudPlayBackManager.getInstance().searchNextPager(startDate, endDate, contact, cloudMaster);
				} else {
					// This uses the same token wait as setUserVisibleHint, but searches by date
					// range.
					new Thread(){
						@Override
						public void run() {
							synchronized (PlayBackHomeActivity.awsS3Token){
								if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
									try {
										if (PlayBackHomeActivity.isTokenReturn) {
											return;
										}
										PlayBackHomeActivity.awsS3Token.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();

									}
								}
								if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
									return;
								} else {
									CloudPlayBackManager.getInstance().searchNextPager(startDate, endDate, contact, PlayBackHomeActivity.cloudMaster);
								}
							}
						}
					}.start();


				}
				widget_empty.setVisibility(View.GONE);
				widget_loading.setVisibility(View.VISIBLE);
			} else {
				T.showShort(context, R.string.search_error3);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This wires the list, the download path and the playback path, and it must run before any
	 * call that touches the adapter, lv or the state layouts.
	 */
	private void initComponent(View view) {
		refreshView = (TextView) view.findViewById(R.id.tv_refresh);
		resetView = (TextView) view.findViewById(R.id.tv_reset);
		if (mType == 0) {
			refreshView.setVisibility(View.GONE);
			resetView.setVisibility(View.VISIBLE);
		}
		refreshView.setOnClickListener(this);
		// The adapter keeps these list instances, so appending to them and then calling
		// notifyDataSetChanged refreshes the rows.
		adapter = new CloudPlayBackListAdapter(context, nameList, rateList);
		Log.e("few", "getStartTimeByIndex");
		// The adapter starts from the time the manager returns for this list type, before any
		// custom search replaces it.
		adapter.setStartTime(CloudPlayBackManager.getInstance().getStartTimeByIndex(mType));
		lv = (LoadMoreListView) view.findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadStart() {
				// Paging always uses the activity-level cloudMaster together with the adapter's
				// current time window.
				CloudPlayBackManager.getInstance().searchNextPager(adapter.getStartTime(), adapter.getEndTime(), mParam1, PlayBackHomeActivity.cloudMaster);
			}

			@Override
			public void onLoadFinish() {
			}
		});
		adapter.setDownloadClickListener(new IDownloadClickListener() {
			@Override
			public void download(int pos, String title) {

				// pos indexes the parallel lists, which must all have an entry at that position.
				frameRate = (int) rateList.get(pos);
				solution = (int) solutionList.get(pos);
				codetype = (int) videoMIMEList.get(pos);
				fileName = title;

				downloadS3Dialog = new DownloadS3Dialog(context, fileName);
				downloadS3Dialog.show();
				// Closing stops the client's timer and hides the dialog; the background request
				// thread is not touched here.
				downloadS3Dialog.setClickListener(new DownloadS3Dialog.DownloadOnChangeListener() {
					@Override
					public void okCloseListener() {
						HKS3Client.getInstance().stopTimer();
						downloadS3Dialog.dismiss();

					}
				});

				new Thread(){
					@Override
					public void run() {
						super.run();
						synchronized (PlayBackHomeActivity.awsS3Token){
							// This is the same token wait as elsewhere, except that giving up here
							// posts what 0 so the dialog shows the timeout instead of hanging.
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								try {
									if (PlayBackHomeActivity.isTokenReturn) {
										Message message = handler.obtainMessage();
										message.what = 0;
										message.obj = R.string.timeout;
										handler.sendMessage(message);
										return;
									}
									PlayBackHomeActivity.awsS3Token.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();

								}
							}
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								Message message = handler.obtainMessage();
								message.what = 0;
								message.obj = R.string.timeout;
								handler.sendMessage(message);
								return;
							} else {

								CmdGetS3PlaybackList list = new CmdGetS3PlaybackList();
								// The message id is the current epoch time in seconds, cast to
								// int.
								list.setMessage_id( (int)(System.currentTimeMillis() / 1000));
								list.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss"));
								list.setMagic_number("YOUR_MAGIC_NUMBER");
								list.setMessage_cmd("getS3PlaybackList");
								CmdGetS3PlaybackList.CmdParamBean param = new CmdGetS3PlaybackList.CmdParamBean();
								param.setMasterName(PlayBackHomeActivity.cloudMaster);
								param.setCameraID(Utils.showShortDevID(mParam1.contactId));
								param.setFileName(fileName);
								list.setCmd_param(param);

								// A network failure shows the timeout dialog through what 0.
								HKHttpClient.getInstance().asyncPost(list, CMD.URL_S3_RESOURCES, new HKHttpClient.HKCallback() {
									@Override
									public void onFailure(Call call, IOException e) {
										Message message = handler.obtainMessage();
										message.what = 0;
										message.obj = e.getMessage();
										handler.sendMessage(message);
									}

									@Override
									public void onResponse(Call call, Response response) {
										// A non-200 answer, an empty body or an empty list ends
										// the callback without posting to the handler.
										if (response.code() == 200) {
											ResponseBody body = response.body();
											if (body != null) {
												try {
													String json = body.string();
													if (json == null) {
														return;
													}
													Gson gson = new Gson();
													CmdGetS3PlaybackListRes res = gson.fromJson(json, CmdGetS3PlaybackListRes.class);
													if (res == null || res.getAlarm_list() == null || res.getAlarm_list().getList() == null) {
														return;
													}
													// Taking the smaller count keeps every loop inside
													// the returned list; a total_num of 5 with 3 items
													// gives 3.
													int total = Math.min(res.getTotal_num(), res.getAlarm_list().getList().size());
													if (total <= 0) { //判断期间没有录像文件
														return;
													}

													// The size is reset before summing, so progress
													// reflects only this download.
													fileSize = 0L;
													TreeSet<String> ts = new TreeSet<>();
													TreeSet<Long> ts_dataOffset = new TreeSet<>();

													String[] regionS = new String[total];
													String[] bucketNameS = new String[total];
													String[] keyS = new String[total];
													long [] objectSizeS = new long[total];
													long[] dataOffsetS = new long[total];
													for (int i = 0; i < total; i++) {
														CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = res.getAlarm_list().getList().get(i);
														fileSize += listBean.getObject_size();
														Log.e("s3_key sort start", listBean.getS3_key() + "");
														String str = s3KeyGroup(listBean.getS3_key());
														ts.add(str);
													}

													// Parts are ordered by group ascending, and by data
													// offset ascending within each group. For example,
													// (B,0), (A,100) and (A,0) fill slots in the order
													// A/0, A/100, B/0.
													Iterator<String> it = ts.iterator();//order by asc
													int index = 0;
													while (it.hasNext() && index < total){

														String ret = it.next();
														ts_dataOffset.clear();
														for (int i = 0; i < total; i++) {
															CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = res.getAlarm_list().getList().get(i);
															if (s3KeyGroup(listBean.getS3_key()).equals(ret)) {
																ts_dataOffset.add(listBean.getData_offset());
															}
														}

														Iterator<Long> dataOffset = ts_dataOffset.iterator();
														// index counts the filled slots. A group and offset
														// pair that appears twice fills one slot, because
														// the offset set keeps it once.
														while (dataOffset.hasNext() && index < total) {
															long offset = dataOffset.next();
															for (int i = 0; i < total; i++) {
																CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = res.getAlarm_list().getList().get(i);
																if (s3KeyGroup(listBean.getS3_key()).equals(ret) && listBean.getData_offset() == offset) {
																	regionS[index] = listBean.getAws_region();
																	bucketNameS[index] = listBean.getBucket_name();
																	keyS[index] = listBean.getS3_key();
																	objectSizeS[index] = listBean.getObject_size();
																	dataOffsetS[index] = listBean.getData_offset();
																	break;
																}
															}
															index ++;
														}
													}

													// The first sorted part's region is used for every
													// part.
													String region = regionS[0];
													AccountPersist.getInstance().getUserId(MyApp.app);
													// The timer runs until onFailure, onSuccess or the
													// dialog's close button stops it.
													HKS3Client.getInstance().startTimer();
													// This is the raw download path that save later
													// deletes, named after the fourth segment of
													// fileName.
													String local = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3];
													HKS3Client.getInstance().syncS3Download(PlayBackHomeActivity.awsS3Token, region, bucketNameS, keyS, objectSizeS, dataOffsetS, local, new HKS3Client.DownloadCallback() {
														@Override
														public void onFailure(String msg) {
															HKS3Client.getInstance().stopTimer();
															Message message = handler.obtainMessage();
															message.what = 0;
															message.obj = msg;
															handler.sendMessage(message);
														}

														@Override
														public void onSuccess(File file) {
															// A finished download is decoded with the row's
															// codec details. A RET_PLAY_SHORT_AV broadcast then
															// closes the progress dialog.
															P2pJni.P2PDecodePlaybackS3Av(fileName.split("\\/")[3], solution, frameRate, codetype);
															HKS3Client.getInstance().stopTimer();
														}

														@Override
														public void onProgress(int progress) {
															Message message = handler.obtainMessage();
															message.what = 1;
															message.arg1 = progress;
															handler.sendMessage(message);
														}
													});
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									}
								});
							}
						}
					}
				}.start();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the adapter count is the row after the last item, which has
				// no recording behind it.
				if (adapter.getCount() == position) {
					T.showShort(context, getResources().getString(R.string.no_more_data));
					return;
				}
				// The clicked row's details are stored in fields so the later callbacks and the
				// CLOUD_READY branch can read them.
				indicator = position;
				fileName = nameList.get(position);
				frameRate = rateList.get(position);
				solution = solutionList.get(position);
				codetype = videoMIMEList.get(position);
				// This shared sample rate is handed to the native audio setup below.
				MediaPlayer.currentSampleRate = sampleList.get(position);

				// dialog加载
				load_view = LayoutInflater.from(context).inflate(R.layout.dialog_load_record, null);
				ImageView load_record_img = null;
				load_record = new AlertDialog.Builder(context, R.style.hikamDialog).create();
				load_record.show();
				load_record.setContentView(load_view);
				// Back closes the loading dialog and rejects the pending session; it returns true
				// so the key goes no further.
				load_record.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							if (load_record.isShowing()) {
								load_record.dismiss();
								P2PHandler.getInstance().reject();
							}
							return true;
						} else {
							return false;
						}

					}
				});
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
						Utils.dip2px(context, 222), Utils.dip2px(context, 130));
				load_view.setLayoutParams(param);
				load_record_img = (ImageView) load_view.findViewById(R.id.load_record_img);

				AnimationDrawable finalAnimation = (AnimationDrawable) load_record_img.getDrawable();
				// The animation is started from a pre-draw callback; returning true lets the frame
				// draw.
				load_record_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						finalAnimation.start();
						return true;
					}
				});

				//开始播放
				P2PConnect.setCurrent_state(1);
				P2PConnect.setCurrent_call_id(mParam1.contactId);

				// The native audio parameters are set before the stream is requested, using the
				// row's sample rate.
				P2pJni.P2PMediaSetAudioPara(MediaPlayer.currentSampleRate, 6400);
				Log.e("playback", fileName);

				// This uses the same token wait as setUserVisibleHint; giving up here leaves the
				// loading dialog for the back key to close.
				new Thread(){
					@Override
					public void run() {
						synchronized (PlayBackHomeActivity.awsS3Token){
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								try {
									if (PlayBackHomeActivity.isTokenReturn) {
										return;
									}
									PlayBackHomeActivity.awsS3Token.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();

								}
							}
							if (PlayBackHomeActivity.awsS3Token.getSessionToken() == null) {
								return;
							} else {


								// This is the same parts request as the download path, built for
								// the clicked row's fileName.
								CmdGetS3PlaybackList list = new CmdGetS3PlaybackList();
								list.setMessage_id( (int)(System.currentTimeMillis() / 1000));
								list.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss"));
								list.setMagic_number("YOUR_MAGIC_NUMBER");
								list.setMessage_cmd("getS3PlaybackList");
								CmdGetS3PlaybackList.CmdParamBean param = new CmdGetS3PlaybackList.CmdParamBean();
								param.setMasterName(PlayBackHomeActivity.cloudMaster);
								param.setCameraID(Utils.showShortDevID(mParam1.contactId));
								param.setFileName(fileName);
								list.setCmd_param(param);

								// Failures are not reported here; the loading dialog waits for a
								// broadcast or the back key.
								HKHttpClient.getInstance().asyncPost(list, CMD.URL_S3_RESOURCES, new HKHttpClient.HKCallback() {
									@Override
									public void onFailure(Call call, IOException e) {
									}

									@Override
									public void onResponse(Call call, Response response) {
										if (response.code() == 200) {
											ResponseBody body = response.body();
											if (body != null) {
												try {
													String json = body.string();
													if (json == null) {
														return;
													}
													Gson gson = new Gson();
													CmdGetS3PlaybackListRes res = gson.fromJson(json, CmdGetS3PlaybackListRes.class);
													if (res == null || res.getAlarm_list() == null || res.getAlarm_list().getList() == null) {
														return;
													}
													int total = Math.min(res.getTotal_num(), res.getAlarm_list().getList().size());
													if (total <= 0) { //判断期间没有录像文件
														return;
													}

													// fileLength is summed over the parts here and is
													// later passed to cloudPlaybackConnect.
													fileLength = 0L;
													TreeSet<String> ts = new TreeSet<>();
													TreeSet<Long> ts_dataOffset = new TreeSet<>();

													String[] regionS = new String[total];
													String[] bucketNameS = new String[total];
													String[] keyS = new String[total];
													long [] objectSizeS = new long[total];
													long[] dataOffsetS = new long[total];
													for (int i = 0; i < total; i++) {
														CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = res.getAlarm_list().getList().get(i);
														fileLength += listBean.getObject_size();
														Log.e("s3_key sort start", listBean.getS3_key() + "");
														String str = s3KeyGroup(listBean.getS3_key());
														ts.add(str);
													}

													// This uses the same group and offset ordering as
													// the download path.
													Iterator<String> it = ts.iterator();//order by asc
													int index = 0;
													while (it.hasNext() && index < total){

														String ret = it.next();
														ts_dataOffset.clear();
														for (int i = 0; i < total; i++) {
															CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = res.getAlarm_list().getList().get(i);
															if (s3KeyGroup(listBean.getS3_key()).equals(ret)) {
																ts_dataOffset.add(listBean.getData_offset());
															}
														}

														Iterator<Long> dataOffset = ts_dataOffset.iterator();
														while (dataOffset.hasNext() && index < total) {
															long offset = dataOffset.next();
															for (int i = 0; i < total; i++) {
																CmdGetS3PlaybackListRes.AlarmListBean.ListBean listBean = res.getAlarm_list().getList().get(i);
																if (s3KeyGroup(listBean.getS3_key()).equals(ret) && listBean.getData_offset() == offset) {
																	regionS[index] = listBean.getAws_region();
																	bucketNameS[index] = listBean.getBucket_name();
																	keyS[index] = listBean.getS3_key();
																	objectSizeS[index] = listBean.getObject_size();
																	dataOffsetS[index] = listBean.getData_offset();
																	break;
																}
															}
															index ++;
														}
													}

													// The final key order is logged for each slot.
													for (int i = 0; i < keyS.length; i++) {
														Log.e("s3_key sort end", keyS[i] + "");
													}

													String region = regionS[0];
													AccountPersist.getInstance().getUserId(MyApp.app);
													String local = FileUtils.initPath()+"/hikam_shortav/"+fileName.split("\\/")[3];
													// Only onStartPlayback acts: it indexes the file and
													// connects playback to it.
													HKS3Client.getInstance().syncS3Record(PlayBackHomeActivity.awsS3Token, region, bucketNameS, keyS, objectSizeS, dataOffsetS, local, new HKS3Client.RecordCallback() {
														@Override
														public void onFailure(String msg) {

														}

														@Override
														public void onResponse(File file) {

														}

														@Override
														public void onStartPlayback(File file) {
															MediaScannerConnection.scanFile(MyApp.app, new String[]{file.getAbsolutePath()}, null, null);
															// The default duration is kept when fileName
															// contains "endtime".
															int total_sec = 86399;
															String st = "";
															if (fileName.contains("endtime")) {
																total_sec = 86399;
															}else {
																// Only the second assignment counts: it drops the
																// last four characters and turns dots into colons.
																// So "r_01.00.00_01.02.30" plus any four characters
																// becomes "r_01:00:00_01:02:30", and getDuration
																// returns 150.
																st = fileName.substring(fileName.length()-4);
																st = fileName.substring(0, fileName.length()-4).replaceAll("\\.", ":");
																total_sec = getDuration(st);
															}
															P2PHandler.getInstance().cloudPlaybackConnect(mParam1.contactModel, mParam1.contactId, mParam1.contactPassword, file.getAbsolutePath(), frameRate, solution, codetype, indicator, fileLength, total_sec);

														}
													});
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									}
								});
							}
						}
					}
				}.start();


			}
		});

		widget_loading = (RelativeLayout) view.findViewById(R.id.widget_loading);
		widget_empty = (RelativeLayout) view.findViewById(R.id.widget_empty);
		widget_empty.setOnClickListener(this);
	}

	/**
	 * This expects at least three '_'-separated fields, with the second and third in H:M:S form,
	 * and returns end minus start in seconds. For "r_01:00:00_01:02:30", 3750 minus 3600 gives
	 * 150; an end earlier than the start gives a negative result.
	 */
	public int getDuration(String st){
		String[] sToeArr =st.split("_");
		String start = sToeArr[1];
		String end = sToeArr[2];
		String[] startTimeArr = start.split(":");
		String[] endTimeArr = end.split(":");
		int[] startTimeI = new int[3];
		int[] endTimeI = new int[3];
		for (int i = 0; i < 3; i++) {
			startTimeI[i] = Integer.valueOf(startTimeArr[i]);
			endTimeI[i] = Integer.valueOf(endTimeArr[i]);
		}
		int startTimeS = startTimeI[0]*60*60 + startTimeI[1]*60 + startTimeI[2];
		int endTimeS = endTimeI[0]*60*60 + endTimeI[1]*60 + endTimeI[2];
		int requestTime = endTimeS - startTimeS;
		return requestTime;
	}

	/**
	 * The arrays must be at least as long as recordList and line up with it by index. Each
	 * non-empty page is appended after the rows already shown.
	 */
	public void updataList(String[] recordList, int[] rateList, int[] s_sampleList, int[] s_solutionList, int[] s_videoMIMEList) {
		Log.e(TAG, TAG + "new data come,the len is :" + rateList.length);
		int recordListLength = recordList.length;
		// The first page decides between the empty state and the list. An empty first page also
		// fetches the plan type, so the refresh text can match it.
		if (current_pager == 0) {
			if (recordListLength == 0) {
				//无数据
				getDeviceFeatureType(mParam1.contactId);
				showResNull();
				return;
			} else {
				showResNotNull();
				// Only the first non-empty page raises current_pager, so after that every result
				// counts as a load-more page.
				current_pager++;
				for (int i = 0; i < recordListLength; i++) {
					this.nameList.add(recordList[i]);
					this.rateList.add(rateList[i]);
					this.sampleList.add(s_sampleList[i]);
					this.solutionList.add(s_solutionList[i]);
					this.videoMIMEList.add(s_videoMIMEList[i]);
				}
				adapter.notifyDataSetChanged();
			}

		} else {
			// An empty later page closes the load-more footer, since paging has reached its end.
			if (recordListLength == 0) {
				lv.loadClose();
				lv.invalidate();
				return;
			}
			for (int i = 0; i < recordListLength; i++) {
				this.nameList.add(recordList[i]);
				this.rateList.add(rateList[i]);
				this.sampleList.add(s_sampleList[i]);
				this.solutionList.add(s_solutionList[i]);
				this.videoMIMEList.add(s_videoMIMEList[i]);
			}
			adapter.notifyDataSetChanged();
		}
		// Both non-empty paths end here, ending the footer's loading state.
		lv.invalidate();
		lv.loadMoreFinish();
	}

	@Override
	public void onHomePressed() {
		// Pressing Home during a download only shows a tip; the download keeps running.
		if (downloadS3Dialog != null && downloadS3Dialog.isShowing()) {
			T.showShort(getActivity(), R.string.running_tips);
		}
	}

	@Override
	public void onHomeLongPressed() {

	}

	/**
	 * The uri is ignored, and the call only opens the host popup.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onPopupWinShow();
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * The host opens its popup from this; showReq calls it for type 0, and so does
		 * onButtonPressed.
		 */
		public void onPopupWinShow();
	}

	/**
	 * The reply sets feature_type and periodValidity for onClick, and sets the empty-state text to
	 * match the plan.
	 */
	private void getDeviceFeatureType(String id) {

		CmdGetFeatureReq.CmdParamBean param = new CmdGetFeatureReq.CmdParamBean();
		param.setDevice_id(Utils.showShortDevID(id));


		CmdGetFeatureReq req = new CmdGetFeatureReq();
		// Unlike the playback list request, this message id is in milliseconds.
		req.setMessage_id((long) System.currentTimeMillis());
		req.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
		req.setService_token("YOUR_SERVICE_TOKEN");
		req.setMessage_cmd("app_get_feature_req");
		req.setCmd_param(param);

		HKHttpClient.getInstance().asyncPost(req, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) {
				if (response.code() == 200) {
					ResponseBody body = response.body();
					if (body != null) {
						try {
							String json = body.string();
							if (json == null) {
								return;
							}
							Gson gson = new Gson();
							CmdGetFeatureResp res = gson.fromJson(json, CmdGetFeatureResp.class);
							if (res.getResult_code() == 0) { //code=0表示操作成功

								CmdGetFeatureResp.ResultInfoBean resultInfo = res.getResult_info();

								// These fields are written on the callback's thread and read later
								// by onClick on the main thread.
								feature_type = resultInfo.getFeature_type();
								periodValidity = resultInfo.getPeriod_validity();
								Log.i(TAG, "feature_type = " + feature_type);
								if (feature_type != 0){
									if (getActivity() != null){
										// The TextView change is posted to the UI thread, and it
										// is skipped when the fragment has no activity.
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												refreshView.setText(R.string.no_data_cloud_nofree);
											}
										});
									}
								}else{
									if (getActivity() != null) {
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												refreshView.setText(R.string.no_data_cloud_free);
											}
										});
									}
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
