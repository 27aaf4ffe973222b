/*
 * Keeps a coarse black-and-white grid over a width-by-height area, where each cell stands for a
 * ratio-by-ratio square of the original coordinates. Rectangles are marked with addRect and tested
 * with contains, grids of the same size are combined with marge, and getRectArray turns the marked
 * cells into an android Path made of row runs. Each mutating method keeps the count of WHITE cells
 * in numOfPixels, and getRectArray and marge decide when to stop from that count.
 */
package com.telletia.infra.utils;

import android.graphics.Path;

public class SmartMetrix 
{
	private enum Round{ROUND_UP, ROUND_DOWN};
	
	public final static byte BLACK = 0;
	public final static byte WHITE = 1;
	
	
	private byte []source;
	private int width;
	private int height;
	private int ratio;
	private int numOfPixels = 0;

	
	private int origenalHeight;

	private int origenalWidth;
	
	
	/**
	 * Grid size rounds up. Width 100, height 50 and ratio 8 give 12 + 1 = 13 columns and 6 + 1 = 7
	 * rows, so source holds 13 * 7 + 1 = 92 cells. A ratio of zero throws ArithmeticException from
	 * the integer division.
	 */
	public SmartMetrix(int width, int height, int ratio) 
	{
		origenalHeight = height;
		origenalWidth = width;
		width = origenalWidth / ratio;
		height = origenalHeight / ratio;
		if(origenalWidth % ratio != 0) width = width + 1;
		if(origenalHeight % ratio != 0) height = height + 1;
		this.width = width;
		this.height = height;
		this.ratio = ratio;
		source = new byte[(this.width ) * this.height + 1];
	}
		
	/**
	 * Used only by clone, which passes an already copied array, so the two grids never share
	 * cells.
	 */
	private SmartMetrix(int width, int height, int ratio, int pixelCount, byte []source, int origenalWidth, int origenalHeight) 
	{
		this.width = width;
		this.height = height;
		this.ratio = ratio;
		this.numOfPixels  = pixelCount;
		this.source = source;
		this.origenalHeight = origenalHeight;
		this.origenalWidth = origenalWidth;
	}
	
	/**
	 * Marks every cell the rectangle touches and adds to numOfPixels only for cells that were
	 * BLACK, so marking the same area twice leaves the count unchanged. The end cell is one past
	 * the truncated edge: with ratio 8, x 10 and width 20, columns 1 through 4 are marked. Rows
	 * are not capped at height, and the first index past the array ends the whole method.
	 */
	public void addRect(float x, float y, float width, float height)
	{
		int startingX = getX(x, Round.ROUND_DOWN);
		int startingY = getY(y, Round.ROUND_DOWN);
		int endX = getX(x + width, Round.ROUND_UP);
		int endY = getY(y + height, Round.ROUND_UP);
		
		int prefix;
		for (int j = startingY; j <= endY; j++)
		{
			prefix = j * this.width;
			for (int i = startingX; i <= endX && i < this.width; i++)
			{
				if (prefix + i >= source.length) return;
				
				if (source[prefix + i] == BLACK)
				{
					source[prefix + i] = WHITE;
					numOfPixels++;
				}
				else
				{
					source[prefix + i] = WHITE;
				}
			}
		}
		
	}

	/**
	 * Returns false and leaves path untouched when the count is zero. Otherwise each horizontal
	 * run of WHITE cells in a row becomes one rectangle, scaled back by ratio and clamped to one
	 * less than the original size. For example, with ratio 8, a run in columns 2 to 4 of row 1
	 * gives left 16, right 32, top 8 and bottom 16.
	 */
	public boolean getRectArray(Path path)
	{
		if (numOfPixels == 0) return false;
		
		int adder;
		int piexelCounter = 0;
		for (int i = 0; i <= height; i++)
		{
			// When the inner while stops, j already points at a non-WHITE cell, so the for loop's
			// own increment steps past it.
			for (int j = 0; j < width && (width * i + j < source.length); j++) 
			{
				adder = 0;
				while (j < width && width * i + j < source.length && source[width * i + j] == WHITE)
				{
					adder++;
					piexelCounter++;
					j++;
				}
				if (adder > 0)
				{
					int left = (j - adder) * ratio; if (left >= origenalWidth) left = (origenalWidth - 1);
					int right = (j - 1) * ratio; if (right >= origenalWidth) right = (origenalWidth - 1);
					int top = i * ratio; if (top >= origenalHeight) top = (origenalHeight - 1);
					int bottom = top  + ratio; if (bottom >= origenalHeight) bottom = (origenalHeight - 1);
					path.addRect(left, top, right, bottom, Path.Direction.CCW);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Whitens every cell that is WHITE in m and counts only the cells that were newly whitened. It
	 * stops once it has seen as many WHITE cells as m reports, so m must have at least as many
	 * cells as this grid. When m's count is zero, the loop ends after the first cell.
	 */
	public void marge(SmartMetrix m)
	{
		int pixelCounter = 0;
		for (int i = 0; i < source.length; i++)
		{
			if (m.source[i] == WHITE)
			{
				pixelCounter++;
				if (source[i] == BLACK) numOfPixels++;
				source[i] = WHITE;
			}
			if (pixelCounter == m.numOfPixels) break;
		}
	}
	
	public SmartMetrix clone()
	{
		byte[] tempByte = new byte[source.length];
		System.arraycopy(source, 0, tempByte, 0, tempByte.length);
		return new SmartMetrix(width, height, ratio, numOfPixels, tempByte, origenalWidth, origenalHeight);
	}
	
	/**
	 * Scans the same rounded cell range that addRect would mark. Returns true at the first WHITE
	 * cell, and false if none is found or the range runs past the array.
	 */
	public boolean contains(float x, float y, float width, float height)
	{
		int startingX = getX(x, Round.ROUND_DOWN);
		int startingY = getY(y, Round.ROUND_DOWN);
		int endX = getX(x + width, Round.ROUND_UP);
		int endY = getY(y + height, Round.ROUND_UP);

		for (int j = startingY; j <= endY && j < this.height; j++)
		{
			for (int i = startingX; i <= endX && i < this.width; i++)
			{
				if (this.width * j + i >= source.length) return false;
				
				if (source[this.width * j + i] == WHITE)
				{
					return true;
				}
			}
		}
		
		return false;
	}

	public void reset()
	{
		numOfPixels = 0;
		for (int i = 0; i < source.length; i++)
		{
			source[i] = BLACK;
		}
	}
	
	/**
	 * The cast truncates toward zero, and ROUND_UP adds a cell even when the coordinate is an
	 * exact multiple of ratio. Negative results clamp to 0, and getY follows the same rule.
	 */
	private int getX(float x, Round round)
	{
		int newX = (int) (x / ratio);
		if (round == Round.ROUND_UP) newX = newX + 1;
		return newX < 0 ? 0 : newX;
	}
	
	private int getY(float y, Round round)
	{
		int newY = (int) (y / ratio);
		if (round == Round.ROUND_UP) newY = newY + 1;
		return newY < 0 ? 0 : newY ;
	}
	
	/**
	 * Recounts the WHITE cells and logs when the recount differs from the tracked value, but
	 * returns the tracked numOfPixels in either case.
	 */
	public int getNumOfPixels()
	{
		int counter = 0;
		
		for (int i = 0; i < source.length; i++)
		{
			if (source[i] == WHITE)
			{
				counter++;
			}
		}
		
		if (counter != numOfPixels) MyLog.printLog(this, "Dam");
		
		return numOfPixels;
	}
}
