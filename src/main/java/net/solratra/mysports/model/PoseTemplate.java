/*
 * Plain data holder for one pose, with public fields filled by the constructor; the constants name
 * codes for camera direction and pose type, plus one threshold type.
 */
package net.solratra.mysports.model;

public class PoseTemplate
{
    public static final int DIRECT_CAMERA_FRONT = 1;
    public static final int DIRECT_CAMERA_SIDE = 2;

    public static final int TYPE_STAND = 1;
    public static final int TYPE_SEAT = 2;
    public static final int TYPE_LAYDOWN = 3;

    public static final int THRESH_TYPE_ALIGN = 0;

	public boolean validFlag;
	public int id;
	public String name;
	public String pinyin;
	public String pronunciation;
	public int type;
	public int direction;	//front,side
	public double[] angles;
	public double[] angles_rank;
	public int []angles_thresh;
	/**
	 * Arguments are stored as given, so the three arrays are shared with the caller, not copied.
	 * Note that pronunciation comes before pinyin in the parameter list.
	 */
	public PoseTemplate(boolean aValidFlag, int aId, String aName, String aPronunciation, String aPinyin, int aType,int aDirection, double[] aAngles, double[] aAngles_rank, int []aAngles_thresh)
    {
		validFlag = aValidFlag;
		id = aId;
		name = aName;
		pinyin = aPinyin;
		pronunciation = aPronunciation;
		type = aType;
		direction = aDirection;
		angles = aAngles;
		angles_rank = aAngles_rank;
		angles_thresh = aAngles_thresh;
    }
}
