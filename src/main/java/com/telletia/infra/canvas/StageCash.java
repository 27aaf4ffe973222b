package com.telletia.infra.canvas;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.utils.MyLog;

import java.util.Hashtable;

/**
 * Cach object for Stage use
 * contain Hashtable of all bitmap cashing in stage
 * management addition and update in the cash
 * 
 */
class StageCash extends EventDispatcher {
	/**
	 * Hash Table for the cash
	 */
	private Hashtable<String, Bitmap> cash = new Hashtable<String, Bitmap>();
	/**
	 * resource already open from Stage
	 */
	private Resources resources;
	
	/**
	 * Create new Cach instance with local instance Resources object 
	 * @param resources - Resources from Stage object
	 */
	StageCash(Resources resources){
		// Kept so addBitmap(Integer) can decode resource ids without reaching back to the Stage.
		this.resources = resources;
	}
	
	/**
	 * Add new bitmap to cash
	 * @param id - id:int from the R file
	 * @return the new bitamp
	 */
	public Bitmap addBitmap(Integer id){
		MyLog.printLog(this, "New bitmap constructed! ID:", id);
		Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
		if(cash.containsKey(id.toString())){
			throw new IllegalArgumentException("Id already exist");
		}
		cash.put(id.toString(), bitmap);
		return bitmap;
	}
	
	/**
	 * Add dynamic new bitmap to cash
	 * @param id to call bitmap later ont
	 * @param newBitmap - bitmap to enter to cash
	 */
	public void addBitmap(String id, Bitmap newBitmap){
		// Goes through updateBitmap, so unlike the resource overload an existing id is replaced,
		// and its old bitmap recycled, instead of rejected.
		updateBitmap(id, newBitmap);
	}
	
	
	/**
	 * Update bitmap that already exist
	 * if the newBitmap is different size from the old this function send dispatch event of cash change 
	 * to all UIComponent that listening to the StageCash change event
	 * @param id of the bitmap
	 * @param newBitmap
	 */
	public void updateBitmap(String id, Bitmap newBitmap){
		// remove hands back the previous bitmap, which is kept only to compare sizes and recycle
		// it. The first insert of an id dispatches nothing.
		Bitmap oldBitmap = cash.remove(id);
		cash.put(id, newBitmap);
		if(oldBitmap != null){
			// Only a change in width or height is announced; a same-size replacement sends no
			// event.
			if(oldBitmap.getWidth() != newBitmap.getWidth() || oldBitmap.getHeight() != newBitmap.getHeight()){
				dispatchEvent(StageCashEvent.Event.CASH_CHANGE, new CashChangeData(newBitmap, id));
			}
		}
		// Recycling comes after the dispatch, so listeners see the new bitmap first. Any reference
		// to the old bitmap must not be drawn after this returns.
		if(oldBitmap != null){
			oldBitmap.recycle();
		}
	}
	
	/**
	 * return bitamap by id
	 * @param id
	 * @return Bitmap if exist, else null
	 */
	public Bitmap getBitmap(String id){
		return cash.get(id);
	}
}
