/*
 * Lets the user pick one image from a document picker, from the camera, or from an in-app grid of
 * media-store images grouped into buckets. onCreate calls init, which scans a single folder on the
 * calling thread and falls back to the Pictures directory. If that still finds nothing, init sets
 * isFirstLoadNull and starts the asynchronous full scan, and onScanFinish uses the result to fill
 * the bucket list and seed the grid. The toggle button, list taps, back button and back key all
 * share bucketListAdapter, photoGridFragment and isShowDirList. Results go to abstract or empty
 * hook methods for subclasses, and cameraImageFile carries the capture target through the camera
 * round trip and across recreation.
 */
package com.norratec.imagepicker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.List;

import org.obvivex.lib.activity.FragmentActivityTemplate;
import org.obvivex.lib.base.AsyncMediaDbScanExecutor;
import org.obvivex.lib.base.AsyncThumbnailLoader;
import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.base.MediaBucket;
import org.obvivex.lib.base.MediaDbScan;
import org.obvivex.lib.base.OnMediaDbScanListener;
import org.obvivex.lib.io.CameraTakenUri;
import org.obvivex.lib.view.BucketListAdapter;

/**
 * 图片选择Activity，可选相机或相册图片
 */
public abstract class ImagePickerActivity extends FragmentActivityTemplate implements
		PhotoGridFragment.OnPhotoItemSelected {

	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them, so the two
	 * must stay distinct.
	 */
	public static final int SIZE_PICK_IMAGE = 1;
	public static final int CAMERA_WITH_DATA = 2;
	/**
	 * Created by whichever path first has images to show (init, onScanFinish or a list tap). Later
	 * paths reuse and refresh it, and onDestroy disposes it and sets it to null.
	 */
	public PhotoGridFragment photoGridFragment = null;
	/**
	 * Stays null until an asynchronous scan finishes; fillAdapter and the directory toggle treat
	 * null as the signal to start a scan.
	 */
	public BucketListAdapter bucketListAdapter;
	/**
	 * When true, the selectDoc icon swaps as the list opens and closes; when false, the whole
	 * selectDoc_container is hidden while the list is open and shown again when it closes.
	 */
	public boolean isShowHideDirIcon = false;
	/**
	 * Whether the bucket list counts as open; the toggle, the back button and the back key all
	 * read it to choose between opening, closing and leaving.
	 */
	public boolean isShowDirList = false;
	/**
	 * Set by init when its scans find no images, so the next onScanFinish seeds the grid from the
	 * first bucket instead of revealing the list.
	 */
	public boolean isFirstLoadNull = false;
	/**
	 * Defaults only; onCreate sets the count to 4 before init, and both values are read only when
	 * a PhotoGridFragment is created.
	 */
	private int GridColumnCnt = 3;
	private int GridColumnSpacingPix = 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items but returns true, so the framework still treats the options menu as
		// present.
		return true;
	}

	/**
	 * Both listener classes only forward to public methods, so a subclass changes button behaviour
	 * by overriding onGellaryClick or onCameraClick.
	 */
	public class BtnGellaryOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			onGellaryClick();
		}
	}

	public class BtnCameraOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			onCameraClick();
		}
	}

	/**
	 * Final, so subclasses get results only through the four abstract callbacks. Result codes
	 * other than RESULT_OK and unknown request codes are silently ignored.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode,Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK)
		{
			if (requestCode == SIZE_PICK_IMAGE)
			{
				// 选择图片
				Uri selectedImage = intent.getData();
				// When the result carries extras but no data URI, CameraTakenUri.uriFromCamera
				// derives one from the intent before the failure callback is chosen.
				if ((selectedImage == null) && (intent.getExtras() != null))
				{
					selectedImage = CameraTakenUri.uriFromCamera(intent);
				}
					
				if (selectedImage != null)
				{
					onSelectPictureFinish(selectedImage);
				}
				else
				{
					onSelectPictureException(getResources().getString(R.string.take_pic_fail));
				}
			}
			else if (requestCode == CAMERA_WITH_DATA)
			{
				// Any exception in this branch, such as getExternalFilesDir returning null, is
				// only printed, and no callback fires.
				try
				{
					// 相机取到图片
					File fileSD = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			        // Same .tmpb path that onCameraClick builds under the app's external pictures
			        // directory.
			        File fileSDPath = new File(fileSD.getPath() + "/.tmpb/");
			        if (!fileSDPath.exists()) {
			        	fileSDPath.mkdirs();
			        }
			        
			        // cameraImageFile is the capture target set by onCameraClick and
			        // insertIntoMediaStore, or restored in onCreate when the activity was
			        // recreated during the capture.
			        Uri selectedImageUri = Uri.fromFile(cameraImageFile);
			        if (selectedImageUri != null) {
			        	onCameraTakePictureFinish(selectedImageUri);
			        } else {
			        	if(intent.getExtras()!=null){
			        		selectedImageUri = CameraTakenUri.uriFromCamera(intent);
			        		onCameraTakePictureFinish(selectedImageUri);
			        	} else {
			        		onCameraTakePictureException(getResources().getString(R.string.pic_not_exist));
			        	}
			        	
			        }
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The Exception variants receive either a string resource text or an exception's toString.
	 */
	public abstract void onSelectPictureFinish(Uri uri);

	public abstract void onSelectPictureException(String ex);

	public abstract void onCameraTakePictureFinish(Uri uri);

	public abstract void onCameraTakePictureException(String ex);

	/**
	 * Starts a scan only when no adapter exists yet. The result arrives through onScanFinish, and
	 * the scan executor is shut down after it.
	 */
	private void fillAdapter()
	{
		if (bucketListAdapter == null)
		{
			MediaDbScan mediaDbScan = new MediaDbScan();
			AsyncMediaDbScanExecutor.init(this, mediaDbScan);
			AsyncMediaDbScanExecutor executor = AsyncMediaDbScanExecutor.getInstance();
			executor.setOnMediaDbScanListener(new OnMediaDbScanListener()
			{
				public void onMediaDbScanFinish(MediaBucket bucket)
				{
					ImagePickerActivity.this.onScanFinish(bucket);
					AsyncMediaDbScanExecutor.shutdown();
				}
			});
			executor.execute();
		}
	}

	public ListView listView;
	public String bucketName = "camera";
	private boolean isShowPeopleTip = false;
	/**
	 * When true, each list handed to the grid gets a camera-flagged ImageMediaItem at index 0, and
	 * photoItemSelected turns a tap on it into a camera launch.
	 */
	private boolean firstImageIsCamera = false;

	/**
	 * Handles two modes. With isFirstLoadNull set it only seeds the grid from the first bucket;
	 * otherwise the scan came from the directory toggle, so it reveals the list. A null bucket
	 * dismisses the dialog and shows a toast.
	 */
	private void onScanFinish(MediaBucket bucket)
	{
		if (bucket != null)
		{
			dismissProcessDialog();
			List<List<ImageMediaItem>> datalist = bucket.getBucketList();

			// The adapter is assigned before the listView check, so even when that check returns
			// early, later toggles find an adapter and skip scanning.
			bucketListAdapter = new BucketListAdapter(this);

			if (listView == null)
				return;
			bucketListAdapter.setListView(listView);
			bucketListAdapter.setBuckets(bucket, datalist);
			listView.setAdapter(bucketListAdapter);
			
			if(isFirstLoadNull){
				isFirstLoadNull = false;
				
				if(bucketListAdapter.getCount()>0){
					// Unchecked cast: relies on the adapter returning each bucket's item list for
					// its position.
					List<ImageMediaItem> tmpList = (List<ImageMediaItem>)bucketListAdapter.getItem(0);
					
					// Checking index 0 for a camera item stops repeated calls from inserting a
					// second one into the same list.
					if(firstImageIsCamera && tmpList.size()>0 && !tmpList.get(0).isCamera()){
						ImageMediaItem cameraItem = new ImageMediaItem();
						cameraItem.setCamera(true);
						tmpList.add(0,cameraItem);
					}
					
					if(tmpList.size()>0 && photoGridFragment==null){
						photoGridFragment = PhotoGridFragment.newInstance(GridColumnCnt, mShowAdType,GridColumnSpacingPix);
						photoGridFragment.setSingleSelector(true);
						photoGridFragment.setContext(this);
						photoGridFragment.setOnPhotoItemSelected(this);
						photoGridFragment.setDisplayData(tmpList , false);
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.add(R.id.container,photoGridFragment);
						// commitAllowingStateLoss lets the transaction go through even when the
						// scan result arrives after the activity state was saved, where commit
						// would throw.
						ft.commitAllowingStateLoss();
					} else if(tmpList.size()>0 && photoGridFragment!=null){
						
						photoGridFragment.clearBitmapMemory();
						photoGridFragment.setContext(this);
						photoGridFragment.setDisplayData(tmpList , true);
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.show(photoGridFragment);
						ft.commitAllowingStateLoss();
					}
				}
				
				// Returns before the list is revealed, so on first load the user sees the grid,
				// not the bucket list.
				return;
			}
			
			
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.container).setVisibility(View.VISIBLE);

			titleText.setText(getResources().getString(R.string.select_pic_doc));

			if (isShowHideDirIcon)
			{
				selectDir.setImageResource(R.drawable.ps_ic_select_dir_hide);
			}
			else
			{
				findViewById(R.id.selectDoc_container).setVisibility(View.INVISIBLE);
			}

			showListAnimation();
		}
		else
		{
			dismissProcessDialog();
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Plays the appear animation and sets the container background colour only when it ends;
	 * hideDictoryList and list taps set a different colour back.
	 */
	private void showListAnimation()
	{
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.appear);
		listView.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation a)
			{
			}

			@Override
			public void onAnimationRepeat(Animation a)
			{
			}

			@Override
			public void onAnimationEnd(Animation a)
			{
				findViewById(R.id.piccontainer).setBackgroundColor(android.graphics.Color.parseColor("#77000000"));
				
			}
		});
	}

	/**
	 * Only animates and restores the icon or container; callers clear isShowDirList themselves.
	 */
	public void hideDictoryList()
	{
		if (listView == null)
			return;
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.disappear);
		listView.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation a)
			{
			}

			@Override
			public void onAnimationRepeat(Animation a)
			{
			}

			@Override
			public void onAnimationEnd(Animation a)
			{
				// onDestroy may have nulled listView before the animation ends.
				if (listView == null)
					return;
				listView.clearAnimation();
				listView.setVisibility(View.INVISIBLE);

				
				if (isShowHideDirIcon)
				{
					selectDir.setImageResource(R.drawable.ps_ic_select_dir);
				}
				else
				{
					findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
				}
				
				findViewById(R.id.piccontainer).setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
			}
		});
	}

	private int mShowAdType = 1;
	private boolean isNetWorkAccess = false;

	/**
	 * Must run after setContentView because it looks up views. The if controls only
	 * removeAllViewsInLayout, so listView is set to null either way and then found again.
	 */
	public void init()
	{

        if(listView!=null)
        	
        	listView.removeAllViewsInLayout();
            
        	listView = null;
		listView = findViewById(R.id.listView1);
		titleText = findViewById(R.id.tx_title);

		// The preference is set to false as soon as the tip shows, so it never appears again, even
		// if the user never taps the button.
		isShowPeopleTip = SharedPreferencesUtil.getBoolean(this, "isShowPeopleTip", true);
		final ViewGroup groupTips = findViewById(R.id.tips_dialog);
		if (isShowPeopleTip)
		{
			SharedPreferencesUtil.putBoolean(this, "isShowPeopleTip", false);
			groupTips.setVisibility(View.VISIBLE);
			groupTips.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					groupTips.setVisibility(View.GONE);
				}
			});
			groupTips.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Swallows taps on the tip overlay.
				}
			});
		}
		findViewById(R.id.single_selector_camera).setOnClickListener(new BtnCameraOnClickListener());

		findViewById(R.id.single_selector_gallery).setOnClickListener(new BtnGellaryOnClickListener());

		// Same logic as the back key in onKeyDown: close the list if it is open, otherwise goBack.
		findViewById(R.id.back_container).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isShowDirList)
				{
					hideDictoryList();
					isShowDirList = false;
				}
				else
				{
					goBack();
				}
			}
		});

		selectDir = findViewById(R.id.selectDoc);
		findViewById(R.id.selectDoc_container).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opening shows a progress dialog. With no adapter, an asynchronous scan runs and
				// onScanFinish later reveals the list; otherwise the list is revealed at once.
				// OnSelectDictoryClicked fires immediately in both cases, before any scan
				// completes.
				if (!isShowDirList)
				{
					isShowDirList = true;
					showProcessDialog();
					if (bucketListAdapter == null)
					{
						MediaDbScan mediaDbScan = new MediaDbScan();
						AsyncMediaDbScanExecutor.init(ImagePickerActivity.this, mediaDbScan);
						AsyncMediaDbScanExecutor executor = AsyncMediaDbScanExecutor.getInstance();
						executor.setOnMediaDbScanListener(new OnMediaDbScanListener()
						{
							public void onMediaDbScanFinish(MediaBucket bucket)
							{
								onScanFinish(bucket);
								AsyncMediaDbScanExecutor.shutdown();
							}
						});
						executor.execute();
					}
					else
					{
						listView.setVisibility(View.VISIBLE);
						dismissProcessDialog();
						if (isShowHideDirIcon)
							selectDir.setImageResource(R.drawable.ps_ic_select_dir_hide);
						titleText.setText(getResources().getString(R.string.select_pic_doc));
						showListAnimation();
					}

					OnSelectDictoryClicked();

				}
				else
				{
					// Closing resets the icon here whatever isShowHideDirIcon is.
					isShowDirList = false;
					hideDictoryList();
					selectDir.setImageResource(R.drawable.ps_ic_select_dir);
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
			{
				// A tap before any adapter exists clicks the toggle instead, which starts the
				// scan.
				if (bucketListAdapter == null)
				{
					findViewById(R.id.selectDoc_container).performClick();
					return;
				}
				List<ImageMediaItem> tmpList = (List<ImageMediaItem>)bucketListAdapter.getItem(position);
				
				if(firstImageIsCamera && tmpList.size()>0 && !tmpList.get(0).isCamera()){
					ImageMediaItem cameraItem = new ImageMediaItem();
					cameraItem.setCamera(true);
					tmpList.add(0,cameraItem);
				}
				
				
				// Commits are asynchronous, so the setters below still run before the newly added
				// fragment is attached.
				if(photoGridFragment==null){
					photoGridFragment = PhotoGridFragment.newInstance(GridColumnCnt, mShowAdType,GridColumnSpacingPix);
					
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.add(R.id.container,photoGridFragment);
					ft.commitAllowingStateLoss();
					photoGridFragment.setSingleSelector(true);
					photoGridFragment.setContext(ImagePickerActivity.this);
					
					
					photoGridFragment.setOnPhotoItemSelected(ImagePickerActivity.this);

					photoGridFragment.setDisplayData(tmpList, false);
				} else {
					photoGridFragment.clearBitmapMemory();
					photoGridFragment.setContext(ImagePickerActivity.this);
					photoGridFragment.setDisplayData(tmpList , true);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.show(photoGridFragment);
					ft.commitAllowingStateLoss();
				}
				
				// The title shows the tapped bucket's display name from the adapter.
				String name = bucketListAdapter.getBuckDisName(position);
				titleText.setText(name);

				final Animation anim = AnimationUtils.loadAnimation(ImagePickerActivity.this, R.anim.disappear);
				listView.startAnimation(anim);
				anim.setAnimationListener(new AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation a)
					{
					}

					@Override
					public void onAnimationRepeat(Animation a)
					{
					}

					@Override
					public void onAnimationEnd(Animation a)
					{
						// Cleared only when the fade ends, so a toggle tap during the fade still
						// treats the list as open.
						isShowDirList = false;
						if (listView == null)
							return;
						listView.clearAnimation();
						listView.setVisibility(View.INVISIBLE);

						if (isShowHideDirIcon)
						{
							selectDir.setImageResource(R.drawable.ps_ic_select_dir);
						}
						else
						{
							findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
						}
						
						findViewById(R.id.piccontainer).setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
					}
				});

			}
		});

		// Scans on the calling thread. If bucketName equals the app name with spaces removed, the
		// folder is taken from the external storage root, otherwise from DCIM. For example, app
		// name "Photo Box" with bucketName "PhotoBox" scans <external>/PhotoBox, and the default
		// "camera" scans DCIM/camera.
		MediaDbScan mediaDbScan = new MediaDbScan();
		MediaBucket bucket = null;
		
		if(getString(R.string.app_name).replace(" ","").equals(bucketName)){
			bucket = mediaDbScan.scanPath(this, Environment.getExternalStorageDirectory().toString() + File.separator
					+ bucketName);
		} else {
			bucket = mediaDbScan.scanPath(this, Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).toString()
					+ File.separator + bucketName);
		}
		

		// A null result falls back to DCIM/camera without setting the title; any other result
		// shows bucketName as the title.
		if (bucket == null)
		{
			bucketName = "camera";
			bucket = mediaDbScan.scanPath(this, Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).toString()
					+ File.separator + bucketName);
		}
		else
		{
			titleText.setText(bucketName);
		}

		if (bucket != null)
		{
			List<List<ImageMediaItem>> list = bucket.getBucketList();
			

			// An empty folder falls back to scanning the whole Pictures directory.
			if (list.size() == 0)
			{
				MediaBucket picturesBucket = mediaDbScan.scanPath(this, Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());

				// A failed scan leaves the list empty, so the full scan below runs.
				if (picturesBucket != null)
					list = picturesBucket.getBucketList();
			}

			// Still nothing found. With no adapter, the full asynchronous scan starts and
			// onScanFinish seeds the grid. With an adapter from an earlier run, only the camera
			// item is added to its first list, and the grid is left untouched.
			if (list.size() == 0)
			{
				if(bucketListAdapter==null){
				isFirstLoadNull = true;
				fillAdapter();
				return;
				} else {
					List<ImageMediaItem> tmpList = (List<ImageMediaItem>)bucketListAdapter.getItem(0);
					
					if(firstImageIsCamera && tmpList.size()>0 && !tmpList.get(0).isCamera()){
						ImageMediaItem cameraItem = new ImageMediaItem();
						cameraItem.setCamera(true);
						tmpList.add(0,cameraItem);
					}
					return;
				}
			}

			// Only the first group from the scanned path feeds the grid.
			List<ImageMediaItem> tmpList = list.get(0);
			
			if(firstImageIsCamera && tmpList.size()>0 && !tmpList.get(0).isCamera()){
				ImageMediaItem cameraItem = new ImageMediaItem();
				cameraItem.setCamera(true);
				tmpList.add(0,cameraItem);
			}
			
			
			
			// The list is non-empty here, so whether the fragment exists decides between creating
			// it and refreshing it.
			if (list.size() == 0 || photoGridFragment==null)
			{
				photoGridFragment = PhotoGridFragment.newInstance(GridColumnCnt, mShowAdType,GridColumnSpacingPix);
				
				photoGridFragment.setSingleSelector(true);
				photoGridFragment.setContext(ImagePickerActivity.this);
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.container,photoGridFragment);
				ft.commitAllowingStateLoss();
				
				photoGridFragment.setOnPhotoItemSelected(this);

				photoGridFragment.setDisplayData(tmpList, false);
			} else if(list.size() == 0 || photoGridFragment!=null){
				
				photoGridFragment.clearBitmapMemory();
				photoGridFragment.setContext(ImagePickerActivity.this);
				photoGridFragment.setDisplayData(tmpList , true);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.show(photoGridFragment);
				ft.commitAllowingStateLoss();
			}
			
		}

	}

	// Hook for subclasses, called when the directory list is opened.
	public void OnSelectDictoryClicked() {
		
	}
	public TextView titleText;
	private ImageView selectDir;
	
	/**
	 * If no activity can handle the document picker, the exception text goes to
	 * onSelectPictureException.
	 */
	public void onGellaryClick() {
		try {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			
			startActivityForResult(intent, SIZE_PICK_IMAGE);
			
		} catch (Exception e) {
			onSelectPictureException(e.toString());
		}
	}
	
	/**
	 * Set by onCameraClick, possibly replaced by insertIntoMediaStore, saved in
	 * onSaveInstanceState and read in onActivityResult.
	 */
	public File cameraImageFile = null;
	
	public void onCameraClick() {
		try {
			// With external storage not mounted, nothing happens and no callback fires.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		        File fileSD = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		        File fileSDPath = new File(fileSD.getPath() + "/.tmpb/");
		        if (!fileSDPath.exists()) {
		        	fileSDPath.mkdirs();
		        }
		        
		        // A millisecond timestamp in the name gives each capture its own file.
		        cameraImageFile = new File(fileSDPath, "capture" + System.currentTimeMillis() + ".jpg");
		        try {
		            //use standard intent to capture image
		            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            // The camera writes to the URI insertIntoMediaStore returns, which leaves
		            // cameraImageFile at the file behind it. onActivityResult then reads that file.
		            Uri capturedImageUri = insertIntoMediaStore(cameraImageFile);
		            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
		            //we will handle the returned data in onActivityResult
		            startActivityForResult(captureIntent, CAMERA_WITH_DATA);
		        } catch (Exception e) {
		        	e.printStackTrace();
		            // Failures to insert the row or launch the camera reach the subclass as
		            // exception text.
		            onCameraTakePictureException(e.toString());
		        }
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a media-store row carrying the file path, then reads DATA back. If the cursor is
	 * null or empty, cameraImageFile keeps the file that onCameraClick set. Returns the row URI,
	 * which ContentResolver.insert may return as null.
	 */
	public Uri insertIntoMediaStore(File value) {
	    ContentValues newValue = new ContentValues(1);
	    newValue.put(MediaStore.Images.ImageColumns.DATA, value.getAbsolutePath());
	    Uri uri = getMyContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValue);
	    // From Android 10 the media store ignores DATA and names the row's file itself, so
	    // cameraImageFile is set to the file the row names, where the camera writes.
	    Cursor cursor = getMyContext().getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
	    if (cursor != null) {
	        if (cursor.moveToFirst())
	            cameraImageFile = new File(cursor.getString(0));
	        cursor.close();
	    }
	    return uri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A capture started before the activity was recreated still reports its file.
		if (savedInstanceState != null)
			cameraImageFile = (File) savedInstanceState.getSerializable("cameraImageFile");
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_picker);
		// Grid settings are set before init because init may create the PhotoGridFragment, which
		// reads them.
		setGridColumnCnt(4);
		setGridColumnSpacingPix(2);
		init();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cameraImageFile", cameraImageFile);
	}

	/**
	 * Divides by display density and adds 0.5 so truncation rounds to nearest. For example, 100 px
	 * at density 1.5 gives 66.67 + 0.5 = 67.17, which becomes 67.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	} 

	/**
	 * Stops thumbnail loading, disposes the fragment and adapter, and nulls listView so animation
	 * callbacks that end later return early.
	 */
	@Override
	public void onDestroy() {
		AsyncThumbnailLoader.shutdownThumbLoder();
		if(photoGridFragment!=null){
			photoGridFragment.dispose();
			photoGridFragment = null;
		}
		
		
		if(listView!=null)
			listView.removeAllViewsInLayout();
		listView = null;

		if (bucketListAdapter != null)
		{
			bucketListAdapter.dispose();
		}
		bucketListAdapter = null;
		super.onDestroy();
	}

	public void setDirListHideIconVisible(boolean flag) {
		isShowHideDirIcon = flag;
	}

	public void setGridColumnCnt(int GridColumnCnt) {
		this.GridColumnCnt = GridColumnCnt;
	}

	public void setGridColumnSpacingPix(int GridColumnSpacingPix) {
		this.GridColumnSpacingPix = GridColumnSpacingPix;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		}

	@Override
	public void onPause()
	{
		// Dismisses the progress dialog the directory toggle may have shown; a scan finishing
		// after this dismisses it again.
		dismissProcessDialog();
		super.onPause();
	}
	
	  @Override
	  public final void onStop() {
			  // The thumbnail loader is shut down here as well as in onDestroy.
			  AsyncThumbnailLoader.shutdownThumbLoder();
	  super.onStop();
	 }

	/**
	 * The back key is always consumed: it closes the list if open, otherwise goBack. Other keys go
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isShowDirList) {
				hideDictoryList();
				isShowDirList = false;
			} else {
				goBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A camera-flagged item launches the camera. Otherwise a file URI is built from the item's
	 * data path and all three pictureSelected overloads are called in order, so a subclass
	 * overrides whichever form it needs.
	 */
	@Override
	public void photoItemSelected(ImageMediaItem fileItem, View view) {
		if(fileItem.isCamera()){
			onCameraClick();
			return;
		}

		File f = new File(fileItem.getData());
		Uri uri = Uri.fromFile(f);
		pictureSelected(uri);
		pictureSelected(uri,fileItem.getImgUri());
		pictureSelected(fileItem);
		
	}
	
	public void pictureSelected(Uri uri) {}
	public void pictureSelected(Uri uri, Uri imgUri) {}
	public void pictureSelected(ImageMediaItem fileItem) {}

	/**
	 * insertIntoMediaStore takes its content resolver from here, so a subclass can supply another
	 * context.
	 */
	public Context getMyContext() {
		return this;
	}
	
	
}
