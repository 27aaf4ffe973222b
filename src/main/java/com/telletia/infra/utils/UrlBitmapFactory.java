package com.telletia.infra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.telletia.infra.ui.manager.BmpResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class will be used in order to create an image from URL <br>
 * Example of use: <br>
 * 
 * <pre>
 * {@code
 * 
 * UrlBitmapFactory.db = DataStoredGenManager.getInstance();
 * editImg = UrlBitmapFactory.getInstance().createBitmap( new BitmapFactoryBundle("https://...", listenerObj, DownloadMode.SAVE_DB) ); 
 * 
 * }
 * </pre>
 */
public class UrlBitmapFactory implements Runnable{

	private static final String BASE_UTL = "http://img.cdn.example/Android/Large/";
	public static String baseUrl = BASE_UTL;
	
	public static DataStoredGenManager db = null;
	
	private static UrlBitmapFactory instance;
	
	private volatile boolean isRun;
	
	private Thread runner;
	
	private HttpURLConnection ucon = null;
	private OutputStream dos=null;
	private InputStream is = null;
	
	private int currentPriority;
	
	/**
	 * Pending requests, one inner list per URL.<br>
	 * Urgent requests are placed before the non urgent ones.<br>
	 */
	private ArrayList<ArrayList<BitmapFactoryBundle>> queueMsg = null;
	
	private volatile Object syncObj;
	
	private byte[] buffer;
	private ByteArrayOutputStream baos;
	
	private static final int IGNORE_PRIORITY = Integer.MIN_VALUE;
	
	private UrlBitmapFactory(){
	
		queueMsg = new ArrayList<ArrayList<BitmapFactoryBundle>>();
		syncObj = new Object();
		buffer = new byte[1024*10];
		baos = new ByteArrayOutputStream();
		disableConnectionReuseIfNecessary();
		start();
	}
	
	/**
	 * We need to use {@link UrlBitmapFactory} singale font<br>
	 * The instance will be create if doesn't exist. <br>
	 * useful in order to avoid a lot of image download request without create
	 * the queue.
	 * 
	 * @return {@link UrlBitmapFactory} instance
	 */
	public static UrlBitmapFactory getInstance(){
		if (instance == null)
			instance = new UrlBitmapFactory();
		return instance;
	}

	@SuppressWarnings("deprecation")
	private void disableConnectionReuseIfNecessary() {
		// Work around pre-Froyo bugs in HTTP connection reuse.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			// Disables HTTP keep-alive for the whole process, not only for this class.
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	/**
	 * <br>Rules:<br>
	 * 1. if the mode is SAVE_DB and the image is already stored, just create image and return it.<br>
	 * 2. otherwise the message is added to the HTTP queue; if its URL is already queued it joins that request,<br>
	 * urgent requests are placed after the other urgent ones.<br>
	 * 3. the downloaded result is delivered to the listener
	 * @param message contain image in url, listener and download mode
	 * @return bitmap if it was already stored, otherwise null
	 */
	public Bitmap createBitmap(BitmapFactoryBundle message){
		if (message == null) {
			throw new IllegalArgumentException("Message couldn't be null");
		} else if (runner == null) {
			AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, null, "IMPORTANT: UrlBitmapFactory.runner is null", null, null, null, false);
			start();
		} 
		Bitmap loadImg = null;
		// When the key exists, no download is queued, even if the file can't be opened or
		// createImage is false. The caller then gets null and no callback.
		if(message.getDownloadMode() == BitmapFactoryBundle.DownloadMode.SAVE_DB && db.containsKey(message.getDataId())){
			String fileName = db.getStringValue(message.getDataId());
			FileInputStream fis = null;
			try {
				fis = db.getContext().openFileInput(fileName);
			} catch (FileNotFoundException e) {
				MyLog.printException(this, e, "problem at openFileInput");
			}
			if(message.createImage && fis != null){
				try {
					loadImg = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch (Exception e) {
					MyLog.printException(this, e, "problem at read from DB");
					postErrorToListener("problem at read from DB",message);
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					MyLog.printException(this, e);
				}
			}
		}else{
			addToHttQueue(message);
		}	
		return loadImg;
	}
	
	private void postDataToListenet(byte[] data,ArrayList<BitmapFactoryBundle> list) {
		
		synchronized (syncObj) {
			// The list leaves the queue before callbacks run. A request for the same URL made from
			// a callback therefore starts a new list instead of joining one that has already been
			// delivered.
			queueMsg.remove(list);
		}
		
		for(BitmapFactoryBundle msg : list){
			Bitmap image = null;
			boolean alreardySaved = false;
			if(data != null){
				if(msg.createImage)	
					image = getScaledImage(data,msg);
				// For SAVE_DB only the first request writes the file. After db.update the key
				// exists, so saveImageDB skips later requests with the same dataId.
				if(msg.getDownloadMode() == BitmapFactoryBundle.DownloadMode.SAVE_DB && !alreardySaved)
					saveImageDB(msg,data);
			}
			
			// An error is reported when no bytes arrived, or when a bitmap was wanted but decoding
			// failed. With createImage false the listener gets a null image.
			if((msg.createImage && image == null) || data == null){
				postErrorToListener(	"Can't load image",msg);
			}else{
				try {
					// Listener exceptions are caught so one listener can't stop delivery to the
					// rest or end the worker thread.
					msg.getListener().onGettingBitmap(image,msg);
				} catch (Exception e) {
					MyLog.printException(this, e);
				}
			}
		}
	}
	
	
	private void postErrorToListener(String error, BitmapFactoryBundle messgae){
		MyLog.printLog(this, "postErrorToListener", error, messgae);
		if(messgae.getListener()!=null){
			messgae.getListener().onBitmapFactoryError(error,messgae);
		}
	}
	
	private Bitmap getScaledImage(byte[] data,BitmapFactoryBundle message) {
		Bitmap returnedImage = null;
		int width = message.width;
		int height = message.height;
		
		//1. load image from the input stream without scale
		Bitmap tempImage = getInputStreamImage(data);

		//2. scale the image
		if (tempImage != null) {
			if (width == BitmapFactoryBundle.IGNORE_DIMEN && height == BitmapFactoryBundle.IGNORE_DIMEN)
				returnedImage = tempImage;
			else {
				//3. resize image
				float scaledFactore = 1.0f;
				// With one dimension ignored, the factor comes from the other and the aspect ratio
				// is kept. For height 100 on a 200-pixel-high image the factor is 0.5.
				if(width == BitmapFactoryBundle.IGNORE_DIMEN)
					scaledFactore = (float) height / tempImage.getHeight();
				else if(height == BitmapFactoryBundle.IGNORE_DIMEN)
					scaledFactore = (float) width / tempImage.getWidth();
				else				
					scaledFactore = BmpResourceManager.scaleFactorCalc(tempImage.getWidth(), tempImage.getHeight(), width, height, BmpResourceManager.KeepRatio.MAX);
				
				returnedImage = BmpResourceManager.resizeBitmap(tempImage, scaledFactore);
			}
		}

		return returnedImage;
	}

	private Bitmap getInputStreamImage( byte[] data) {
		Bitmap loadImg;

		loadImg = null;
		if(data!=null)
			loadImg = BitmapFactory.decodeByteArray(data, 0, data.length);
	
		return loadImg;
	}

	private void saveImageDB(BitmapFactoryBundle message, byte[] data){
		
		if(data != null){
			String resId =  message.getDataId(); 
			boolean isInDB = db.containsKey(resId);
			if(message.getDownloadMode() == BitmapFactoryBundle.DownloadMode.UPDATE_DB || 
					(message.getDownloadMode() == BitmapFactoryBundle.DownloadMode.SAVE_DB &&  !isInDB)){
				// openFileOutput rejects names with path separators, so "a/b.png" is stored as
				// "a_b.png".
				String fileName = resId.replaceAll("/", "_"); 
				FileOutputStream fos = null;
				try {
					 fos = db.getContext().openFileOutput(fileName,0);
				} catch (Exception e) {
					 MyLog.printException(this, e, "problem at openFileOutput");
				}
	
				if(fos != null){
					
					try {
						fos.write(data);
						fos.flush();
						fos.close();	
						// The key is recorded only after the write and close succeed, so it never
						// points at a file whose write failed.
						db.update(resId, fileName);
					} catch (Exception e) {
						MyLog.printException(this, e, "problem at write");
					} finally {
						try {
							fos.close();
						} catch (IOException e) {
							MyLog.printException(this, e);
						}
					}
				}
			}
		}
	}

	/**
	 * @param url to look for
	 * @return whether a request for this URL is currently in the queue of UrlBitmapFactory
	 */
	public boolean isIdDownloading(String url){
		synchronized (syncObj) {
			boolean found = false;
			for(ArrayList<BitmapFactoryBundle> list:queueMsg){
				// Inner lists are created with one request and removed whole, so get(0) always has
				// an element.
				if(list.get(0).getURL().equals(url)){
					found = true;
					break;
				}				
			}
			return found;
		}
	}
	
	private void start(){
		isRun = true;
		
		// A worker is created only when none exists; isRun is set either way.
		if(runner == null){
			runner = new Thread(this);
			runner.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					// Clearing runner lets the next createBitmap call start a new worker thread.
					runner = null;
					AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, ex, "IMPORTANT: Uncaught Exception caused this " + thread.getName() + " to be killed", null, null, null, false);
				}
			});
			runner.setDaemon(true);
			runner.start();
		}		
	}
	
	/**
	 * End the thread 
	 */
	public void onDispose(){
		// notifyAll wakes the worker if it is waiting, and join waits for any download in progress
		// to finish.
		if(runner != null){
			isRun = false;
			
			synchronized (syncObj) {
				syncObj.notifyAll();
			}
			
			try {
				runner.join();
			} catch (InterruptedException e) {
			}
			
		}
		runner = null;
		// After disposal, getInstance builds a new factory with a fresh queue. db must be assigned
		// again before SAVE_DB requests are made.
		instance = null;
		
		for(ArrayList<BitmapFactoryBundle> list:queueMsg){
			list.clear();
		}
		queueMsg.clear();
		queueMsg = null;
		db = null;
		baseUrl = BASE_UTL;
	}
	
	private byte[] postHttpConnection(String url){
			byte[] result= (byte[])null;
			try{
				URL myURL = new URL(url) ; 
	            // The connection and stream are kept in fields so cancel() can close them from
	            // another thread.
	            ucon = (HttpURLConnection) myURL.openConnection();
	            ucon.setConnectTimeout(3000);
	            // The result stays null on a non-200 response, an empty body or any exception.
	            // Listeners then get an error.
	            if(ucon.getResponseCode() == HttpURLConnection.HTTP_OK){
		            is =ucon.getInputStream();
		            baos.reset();
			        int current = 0;
			        while((current = is.read(buffer)) != -1){
			       	 	baos.write(buffer, 0, current);
			        }
			        
	            	if(baos.size() > 0){
			        	result = baos.toByteArray();
			        }
			        try
			        {
			        	// Closing a ByteArrayOutputStream has no effect, so baos can still be
			        	// reset and reused on the next call.
			        	baos.close();
			        }
			        catch (IOException e) 
			        {
			        	MyLog.printException(this, e);
			        }	
		        }
	            	
			}catch(Exception e){
				MyLog.printException(this, e,"postHttpConnection");
			} finally{
				synchronized (this) {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					MyLog.printException(this, e);
				}								
				try {
					if (dos != null)
						dos.close();
				} catch (IOException e) {
					MyLog.printException(this, e);
				}
				if (ucon != null)
					ucon.disconnect();
				is = null;
				dos = null;
				ucon = null;
				}
			}
			
			return result;
	}
	
	/**
	 * Increases the current priority.<br>
	 * Queued requests bound to an older priority are dropped instead of downloaded.
	 * 
	 */
	public void changeConnectorState(){
		// Requests queued in NONE or UPDATE_DB mode before this call no longer match and are
		// dropped when they reach the head.
		currentPriority++;
	}

	private void addToHttQueue(BitmapFactoryBundle message){
		// These requests get Integer.MIN_VALUE, which run() accepts whatever currentPriority is.
		// Changing the connector state never drops them.
		if(message.downloadMode == BitmapFactoryBundle.DownloadMode.SAVE_DB || message.downloadMode == BitmapFactoryBundle.DownloadMode.IGNORE_PRIORITY)
			message.priority = IGNORE_PRIORITY; //Should be download no matter what happen
		else
			message.priority = currentPriority;
		
		// Any request not marked low priority counts as urgent. The flag is never cleared
		// afterwards.
		if (!message.lowPriority)
			message.urgentPriority = true;
		
		synchronized (syncObj) {
			ArrayList<BitmapFactoryBundle> foundList = null;
			
			// After the loop this is one past the last list holding any urgent request, or 0 when
			// there is none.
			int nextUrgentPriorityIndex = 0;
			
			for (int i = 0; i < queueMsg.size(); i++) {
				ArrayList<BitmapFactoryBundle> list = queueMsg.get(i);
				if (foundList == null && list.get(0).getURL().equals(message.getURL())) {
					foundList = list;
				}
				
				for (BitmapFactoryBundle tempMessage : list) {
					if (tempMessage.urgentPriority) {
						nextUrgentPriorityIndex = i + 1;
						break;
					}
				}
			}
			
			// add(index, ...) accepts at most size(), so this keeps the insert in range.
			if (nextUrgentPriorityIndex >= queueMsg.size())
				nextUrgentPriorityIndex = queueMsg.size();
			
			if(foundList != null){
				foundList.add(message);
				if (message.urgentPriority) {
					// The index is lowered by one when foundList sits before it, because removing
					// foundList shifts the later lists before it is reinserted.
					int foundIndex = queueMsg.indexOf(foundList);
					queueMsg.remove(foundIndex);
					if (foundIndex < nextUrgentPriorityIndex)
						nextUrgentPriorityIndex--;
					queueMsg.add(nextUrgentPriorityIndex, foundList);
				}
			}else{
				ArrayList<BitmapFactoryBundle> tempList = new ArrayList<BitmapFactoryBundle>();
				tempList.add(message);
				if (message.urgentPriority) {
					queueMsg.add(nextUrgentPriorityIndex, tempList);
				} else {
					queueMsg.add(tempList);
				}
			}
			syncObj.notifyAll();
		}
	}

	/**
	 * Closes the current download connection on a separate thread
	 */
	public void cancel(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					synchronized (UrlBitmapFactory.this) {
					if(is!=null){
						is.close();
					}
					if(dos!=null){
			        	dos.close();
					}
					if(ucon!=null){
						ucon.disconnect();
					}
					is = null;
					dos=null;
					ucon = null;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void run() {
			while (isRun) {

					// This unlocked check is repeated inside the lock before the queue is touched.
					if (!queueMsg.isEmpty()) {
						BitmapFactoryBundle messgeToDown = null;
						ArrayList<BitmapFactoryBundle> list = null;
						synchronized (syncObj) {
							if (!queueMsg.isEmpty()) {
								list = queueMsg.get(0);
								for (BitmapFactoryBundle message : list) {
									// A head list is downloaded only if one of its requests
									// matches the current priority or ignores it. Otherwise the
									// whole list is dropped, and none of its listeners gets either
									// callback.
									if (message.priority == IGNORE_PRIORITY || message.priority == currentPriority) {
										messgeToDown = message;
										break;
									}
								}
								if (messgeToDown == null)
									queueMsg.remove(0);
							}
						}
					
						if (messgeToDown != null) {
							String url = messgeToDown.getURL();
							if (isRelativeUrl(url)) {
								url = baseUrl.concat(url);
							}
							
							messgeToDown.setSendTime(System.currentTimeMillis());
							byte[] data = postHttpConnection(url);
							// Every request in the list receives the same bytes, including those
							// whose priority has gone stale since they joined.
							postDataToListenet(data, list);
						}
					}

					if (!isRun) break;
					
					synchronized (syncObj) {
						// The worker waits only when the queue is empty. addToHttQueue and
						// onDispose call notifyAll to wake it.
						if (isRun && queueMsg.isEmpty()) {
							try {
								syncObj.wait();
							} catch (InterruptedException e) {
								MyLog.printException(this, e);
							}
						}
					}

					try {
						Thread.yield();
					} catch (Exception e) {}
			}
	}
	
	public static boolean isRelativeUrl(String url) {
		return (!url.startsWith("http://") && !url.startsWith("https://"));
	}
	
	/**
	 * Every <b>downloadable</b> object should implements this class<br> 
	 * The user should get callback in {@link #onGettingBitmap(Bitmap, BitmapFactoryBundle)} <br> 
	 * When bitmap is loaded        
	 * @see #onGettingBitmap(Bitmap, BitmapFactoryBundle)
	 */
	public interface UrlBitmapFactoryListener{
		/**
		 * It should implement by all the Object, which interest to get
		 * <b>Asynchronously</b> downloading bitmap.
		 * 
		 * @param image downloaded bitmap, null if no image was created
		 * @param messgae the request
		 */
		public void onGettingBitmap(Bitmap image, BitmapFactoryBundle messgae);
		
		/**
		 * In a case that error's occurring e.g. problem at read from DB
		 * @param error
		 * @param messgae
		 */
		public void onBitmapFactoryError(String error,BitmapFactoryBundle messgae);
	}
	
	public static class BitmapFactoryBundle {
		
		public static final int IGNORE_DIMEN = -1;
		
		private String url;
		private UrlBitmapFactoryListener listener;
		private String dataId;
		private DownloadMode downloadMode;
		private HashMap<String,Object> extraMap;
		private long sendTime;
		
		private boolean createImage = true;
		private int width = BitmapFactoryBundle.IGNORE_DIMEN;
		private int height = BitmapFactoryBundle.IGNORE_DIMEN;
		
		private int priority;  
		private boolean urgentPriority;
		private boolean lowPriority;
		
		public static enum DownloadMode {
			NONE,// used to say that data will not be saved to db
			IGNORE_PRIORITY,//Used to say that will be downloaded regardless of the current priority
			UPDATE_DB, //used to say that will update "existing" data
			SAVE_DB //used to say that will save data to db only if not already exist
		}
		
		
		/**
		 * used to fetch the image from server.  
		 * @param _url
		 * @param _listener
		 * @param _saveMode
		 */
		public BitmapFactoryBundle( String _url, UrlBitmapFactoryListener _listener, DownloadMode _saveMode){
			if (_url == null || _url.length() == 0 || _listener == null)
				throw new IllegalArgumentException("Context, DataStoredGenManager, url and listener must be valid and not null");
			
			url = _url;
			listener = _listener;
			downloadMode = _saveMode;
		}
		
		/**
 		 * get the URL
		 * @return URL from this object
		 */
		public String getURL(){
			return url;
		}
		
		/**
		 * get the listener
		 * @return listener from this object
		 */
		public UrlBitmapFactoryListener getListener(){
			return listener;
		}
		
		/**
		 * get the data ID in the DB
		 * @return dataId from this object
		 */
		public String getDataId() {
			// Without an explicit dataId the URL is the storage key.
			return dataId != null ? dataId : url;
		}

		public void setDataId(String dataId) {
			this.dataId = dataId;
		}
		
		/**
		 * get addition data which is already insert to this object
		 * @param key 
		 * @return {@link Object} data
		 */
		public Object getExtra(String key){
			return extraMap != null ? extraMap.get(key) :null;
		}
		
		/**
		 * the user could contain this object by additional data
		 * @param key for for search
		 * @param extra
		 */
		public void addExtra(String key,Object extra){
			if(extraMap == null){
				extraMap = new  HashMap<String,Object>();
			}
			extraMap.put(key, extra);
		}

		/**
		 * Last time when this image send to HTTP queue
		 * @param sendTime long time represent in {@link System#currentTimeMillis()}
		 */
		public void setSendTime(long sendTime) {
			this.sendTime = sendTime;
		}
		
		/**
		 * Last time when this image send to HTTP queue
		 * @return long time of send time represent in {@link System#currentTimeMillis()}
		 */
		public long getSendTime() {
			return sendTime;
		}

		/**
		 * get for example DownloadMode.SAVE_DB if the image already stored not used the HTTP queue
		 * @return downloadMode from this object
		 */
		public DownloadMode getDownloadMode() {
			return downloadMode;
		}
		
		/**
		 * set to false in order to download the image without create bitmap
		 * @param createImage
		 */
		public void setCreateImage(boolean createImage) {
			this.createImage = createImage;
		}

		/**
		 * scale the icon be create image to wanted dimention
		 * @param width diemntion in pixels
		 * @param height diemntion in pixels
		 */
		public void setScaleDimen(int width, int height) {
			this.width = width;
			this.height = height;
		}

		/**
		 * In a case of known that more high priority will come after it use this flag
		 * 
		 * @param lowPriority
		 */
		public void setLowPriority(boolean lowPriority) {
			this.lowPriority = lowPriority;
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("BitmapFactoryBundle = {");
			sb.append("url=" + url);
			sb.append(", listener=" + listener.getClass().getSimpleName());
			sb.append(", dataId=" + dataId);
			sb.append(", downloadMode=" + downloadMode);
			sb.append(", extraMap=" + extraMap);
			sb.append("}");
			return sb.toString();
		}
	}
}
