package com.telletia.holdem.components.raiser;

import android.content.Context;
import android.util.AttributeSet;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.verticalSeekBar.VerticalSeekBar;

import alnovio.RaiseBarListener;

import java.util.ArrayList;

/**
 * Maps seek progress onto discrete raise steps. currentStep indexes raiseValues, which always
 * starts with minValue and ends with maxValue.
 */
public class RaiseBar extends VerticalSeekBar {
	 
		private RaiseBarListener listener;
		private long minValue;
		private long maxValue = Long.MAX_VALUE;
		private long baseStep;
		private long valueScale;
		private ArrayList<Long> raiseValues;
		private double[] stepMultipliers;
		private float pixelsPerStep;
		private int currentStep;
		

		public RaiseBar(Context c) {
			this(c, null);
		}

		public RaiseBar(Context context, AttributeSet attrs) {
			this(context, attrs, android.R.attr.seekBarStyle);
		}

		public RaiseBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		public void onProgressRefresh(float scale, boolean fromUser) {
			super.onProgressRefresh(scale, fromUser);

			long oldStep = currentStep;
			updateStepFromProgress();
			if (listener != null)
				listener.onRaiseChanged(this, oldStep != currentStep,  getProgress(), fromUser);
		}
		
		/**
		 * Returns 0 at step 0, otherwise the multiplier behind that step. At the last (max) step
		 * the index can run past stepMultipliers, and then the catch returns -1.
		 */
		public double attemptClaimDrag() {
			double ret;
			try{
				if(currentStep == 0)
					ret = 0;
				else
					ret = stepMultipliers[currentStep-1];
			}
			catch(Exception e){
				e.printStackTrace();
				ret = -1;
			}
			
			return ret;
		}
	   	

		
		/**
		 * Configures the RaiseBar for gameplay.
		 * Step multipliers are used to derive the 
		 * array of raiseValues currently available by multiplying the base step and adding to min bet.
		 * Min bet and max bet are the first and last values of raiseValues.
		 * Value scale is used to turn a fraction into a value, see {@link #fractionToValue(double)}.
		 * @param stepMultipliers Constants used to derive raiseValue steps from baseStep.
		 * @param baseStep Multiplied with stepMultipliers. returnedValue = (long)(minBet+baseStep*stepMultipler[i]) 
		 * for every element of stepMultipliers whose result is below maxBet.
		 * @param minBet minimal value produced by the RaiseBar. This will be the value present in raiseValues[0].
		 * @param maxBet maximum value producable. This will be the value present in raiseValues[raiseValues.size()-1].
		 * @param valueScale The value matching a fraction of 1.
		 */
		public void configure(double[] stepMultipliers, long baseStep, long minBet, long maxBet, long valueScale){
			this.baseStep = baseStep;
			this.minValue = minBet;
			this.maxValue = maxBet;
			this.valueScale = valueScale;
			this.stepMultipliers = stepMultipliers;
			rebuildSteps();
		}
		
		public void resetToMin(){
			moveToProgress(0);
		}
		
		public boolean isAtMax(){
			return this.currentStep == raiseValues.size()-1;
		}
		
		public boolean isAtMin(){
			return this.currentStep == 0;
		}
		
		/**
		 * Preset Raise Bar to match value described by fraction.
		 * @param fraction (being in set {0,...,1} of values)
		 * @return the value set, or the max value if the fraction
		 * results in a value not below the current max bet.
		 */
		public long setFromFraction(double fraction){
			/**Preset the value of the stepper to fraction of total*/
			long value = fractionToValue(fraction);
			// A value at or above maxValue snaps to the last step.
			if(value < maxValue){
				/**Find current step*/
				for(int i=0; i<raiseValues.size();i++)
					if(value < raiseValues.get(i)){
						// This picks the highest step not above value. With values
						// [100,150,200,400] and value 170, i is 2, so the step is 1.
						currentStep =  Math.max(0, i-1);
						/**CurrentStep adjusted, return.*/
						return value;
					}
				return value;
			}
			else
				currentStep = raiseValues.size()-1;
			
			/**Returning max produced value.*/
			return maxValue;
		}
		
		public long fractionToValue(double fraction){
			// Truncates toward zero, e.g. scale 1000 with fraction 0.255 gives 255.
			return (long)(valueScale*fraction);
		}
		
		/**Once RaiseBar has been preset a step, use this function to set the size of the progress to reflect same step*/
		public void applyStepPosition(){
			// Truncated to whole progress units, e.g. step 2 times 33.3 gives 66.
			moveToProgress((int) (currentStep*pixelsPerStep));
		}

		public long getRaiseAmount() {
			if (currentStep > raiseValues.size()-1) {
				TelletiaPokerApplication.applyScreenSize().logError("Raiser amount exceeded mRaiseValsArray: " + raiseValues +" | currentStep: " + currentStep
						+" | pixelsPerStep: " + pixelsPerStep + " | Progress: " + getProgress() + " | Max value: " + getMax());
				moveToProgress(0); // Reset the progress to default
				return -1;
			}
			return raiseValues.get(currentStep);
		}

		/**
		 * @param listener the listener to set
		 */
		public void setListener(RaiseBarListener listener) {
			this.listener = listener;
		}
		
		public long getMinValue(){
			return minValue;
		}
		
		public long getMaxValue(){
			return maxValue;
		}
		
		private void rebuildSteps(){
			raiseValues = buildRaiseValues();
			computePixelsPerStep();
			// When min equals max there is nothing to choose, so the bar is disabled.
			if(minValue == maxValue){
				resetToMin();
				setEnabled(false);
			}else
				setEnabled(true);
		}
		
		/**
		 * Example: min 100, base 50, multipliers {1,2,4,8}, max 400 gives [100,150,200,300,400]. 8
		 * would give 500, so the loop stops there. Multipliers are expected in ascending order,
		 * since the first value reaching max ends the list.
		 */
		private ArrayList<Long> buildRaiseValues(){
			ArrayList<Long> ret = new ArrayList<Long>();
			ret.add(minValue);
			for(int i=0; i<stepMultipliers.length; i++){
				long value = (long)(minValue + baseStep*stepMultipliers[i]);
				if(maxValue <= value){
					break;
				}
				else
					ret.add(value);
			}
			ret.add(maxValue);
			return ret;
		}
		
		private void updateStepFromProgress(){
			/*Use rounding function to get the nearest Int 
			(i.e: if closer to 0, update to 0, 
			if closer to 1, move to 1, and so on.*/
			currentStep = Math.round(getProgress() / pixelsPerStep);
		}
		
		private void computePixelsPerStep(){
			// The list always has at least two entries, so the divisor is at least 1. This uses
			// getMax() at configure time, so the progress max should be set before configure().
			pixelsPerStep = (float)getMax()  / (raiseValues.size()-1) ;
		}
	 
	}
