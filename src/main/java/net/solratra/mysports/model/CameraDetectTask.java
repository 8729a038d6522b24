/*
 * Holds one pose task: its display name, spoken prompt strings, duration, a reference image with a
 * matrix that fits it into a layout, and per-joint arrays for 14 joints. The static
 * mCameraDetectTaskList is the registry that getCameraDetectTaskByPage searches by page index and
 * that cleanAnimationBitmapList frees animation bitmaps from.
 */
package net.solratra.mysports.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import net.solratra.mysports.application.App;

public class CameraDetectTask  {
	public String poseShownName;
	public int poseDuration;
	public String pinyin;
	public String pre_pron;
	public String post_pron;
	public double[] angles;
	public int type;
	private int pageIdx;

	public double[] bodyLengths;
	public int[] bitmapAnimationResourceList = null;
	public Bitmap[] bitmapAnimationList = null;

	/**
	 * Null until assigned; the lookup then returns null, while cleanAnimationBitmapList needs it
	 * set.
	 */
	public static CameraDetectTask[] mCameraDetectTaskList = null;
	public float[][] points;

	public Bitmap bitmap;
	public Matrix matrix;
	public float[] pointRanks;

	public CameraDetectTask(int pageIdx, String Name, String pre_pron,
                            String post_pron, int duration, String pinyin, int orientation, int id,
                            int layout_width, int layout_height, int[] bitmapAnimationId) {
		this.poseShownName = Name;
		this.pageIdx = pageIdx;
		this.pinyin = pinyin;
		this.pre_pron = pre_pron;
		this.post_pron = post_pron;
		this.poseDuration = duration;
		this.bitmap = BitmapFactory.decodeResource(App.getContext()
				.getResources(), id);
		matrix = new Matrix();
		// Row 0 holds x and row 1 holds y for the 14 joints, the layout that setBodyDrawPoint
		// reads.
		points = new float[2][14];
		pointRanks = new float[14];
		bodyLengths = new double[14];

		// 设定首次显示的图像的放大倍率和Layout内的位置
		float scale = (float) (0.875 * layout_height) / bitmap.getHeight();
		// The image height becomes 87.5% of the layout height, centered horizontally with a 12.5%
		// top margin; for example, a 600 by 800 layout and a 200 by 350 image give scale 2, x 100
		// and y 100.
		matrix.setScale(scale, scale);
		float x_init = (float) (layout_width / 2.0 - bitmap.getWidth() * scale
				/ 2.0);
		float y_init = (float) (layout_height * 0.125);
		matrix.postTranslate(x_init, y_init);

		// Ids are copied only when present; otherwise the resource list stays null.
		if (bitmapAnimationId != null && bitmapAnimationId.length > 0) {
			bitmapAnimationResourceList = new int[bitmapAnimationId.length];
			for (int i = 0; i < (bitmapAnimationResourceList.length); i++) {
				bitmapAnimationResourceList[i] = bitmapAnimationId[i];
			}
		}
	}


	public static CameraDetectTask getCameraDetectTaskByPage(int pageIdx) {

		if (mCameraDetectTaskList == null) {
			return null;
		}

		// A linear scan returns the first task whose page index matches, or null.
		for (int i = 0; i < mCameraDetectTaskList.length; i++) {
			if (mCameraDetectTaskList[i].pageIdx == pageIdx) {
				return mCameraDetectTaskList[i];
			}
		}
		return null;
	}

	public static void cleanAnimationBitmapList() {
		// Recycles every non-null animation bitmap and nulls the slots and arrays, so a second
		// call finds nothing to free.
		for (int i = 0; i < mCameraDetectTaskList.length; i++) {
			if (mCameraDetectTaskList[i].bitmapAnimationList != null) {
				for (int j = 0; j < mCameraDetectTaskList[i].bitmapAnimationList.length; j++) {
					if (mCameraDetectTaskList[i].bitmapAnimationList[j] != null) {
						mCameraDetectTaskList[i].bitmapAnimationList[j].recycle();
					}
					mCameraDetectTaskList[i].bitmapAnimationList[j] = null;
				}
				mCameraDetectTaskList[i].bitmapAnimationList = null;
			}
		}
	}
}
