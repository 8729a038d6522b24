/*
 * Describes training exercises as plain records and holds them in the static trainLibList table,
 * which getTrainTaskNameByID scans to map a page ID to a display name. Each record may carry three
 * parallel per-index arrays: weights, start angles and end angles. The constructor and copy
 * duplicate these arrays element by element rather than sharing them.
 */
package net.solratra.mysports.model;

import net.solratra.mysports.R;

public class TrainLib
{
    public int userPageID;
    public int trainType;//骨骼关节类型
    public int logoBitmapID;
    public String trainName;
    public String trainDesc;
    public int measureType;//测量类型，计数，计时
    public static final int MEASURE_TYPE_COUNT = 1;
    public static final int MEASURE_TYPE_DURATION = 2;
    int measureTarget;
    int[] anglesWeight;
    double[] anglesStart;
    double[] anglesEnd;

    public static final int TRAIN_TYPE_SHOULDER = 1;
    public static final int TRAIN_TYPE_NECK = 2;
    public static final int TRAIN_TYPE_ELBOW = 3;

    /**
     * When the three arrays differ in length, the constructor returns after setting the scalar
     * fields and leaves all three array fields null. A null array argument throws
     * NullPointerException at the length check. Equal lengths, including zero as in three of the
     * four table entries, give fresh copies, so later edits to the arguments do not reach this
     * object.
     */
    public TrainLib(int aUserPageID, int aTrainType, int aLiLeBitMap, String aTrainName, String aTranDesc, int aMeasureType, int aMeasureTarget, int[] aAnglesWeight, double[] aAnglesStart, double[] aAnglesEnd)
    {
        userPageID = aUserPageID;
        trainType = aTrainType;
        logoBitmapID = aLiLeBitMap;
        trainName = aTrainName;
        trainDesc = aTranDesc;
        measureType = aMeasureType;
        measureTarget = aMeasureTarget;

        if( aAnglesWeight.length != aAnglesStart.length || aAnglesWeight.length != aAnglesEnd.length )
            return ;
        anglesWeight = new int[aAnglesWeight.length];
        anglesStart = new double[aAnglesWeight.length];
        anglesEnd = new double[aAnglesWeight.length];
        for(int i=0; i<aAnglesWeight.length; i++ )
        {
            anglesWeight[i] = aAnglesWeight[i];
            anglesStart[i] = aAnglesStart[i];
            anglesEnd[i] = aAnglesEnd[i];
        }
    }

    public TrainLib()
    {

    }

    /**
     * Ignores the object it is called on and builds a new record from TrainLibSource. The angle
     * arrays are copied only when anglesWeight is non-null, and its length is used for all three,
     * so anglesStart and anglesEnd must be at least as long. A source whose constructor returned
     * early yields a copy with null arrays.
     */
    public TrainLib copy(TrainLib TrainLibSource)
    {
        TrainLib aTrainElement =new TrainLib();
        aTrainElement.trainName = TrainLibSource.trainName;
        aTrainElement.trainType = TrainLibSource.trainType;

        aTrainElement.userPageID = TrainLibSource.userPageID;
        aTrainElement.trainDesc = TrainLibSource.trainDesc;
        aTrainElement.measureTarget = TrainLibSource.measureTarget;
        aTrainElement.measureType = TrainLibSource.measureType;
        aTrainElement.logoBitmapID = TrainLibSource.logoBitmapID;

        {
            if (TrainLibSource.anglesWeight != null)
            {
                aTrainElement.anglesWeight = new int[TrainLibSource.anglesWeight.length];
                aTrainElement.anglesStart = new double[TrainLibSource.anglesWeight.length];
                aTrainElement.anglesEnd = new double[TrainLibSource.anglesWeight.length];
                for (int i = 0; i < TrainLibSource.anglesWeight.length; i++)
                {
                    aTrainElement.anglesWeight[i] = TrainLibSource.anglesWeight[i];
                    aTrainElement.anglesStart[i] = TrainLibSource.anglesStart[i];
                    aTrainElement.anglesEnd[i] = TrainLibSource.anglesEnd[i];
                }
            }
        }
        return aTrainElement;
    }


    /**
     * Linear scan that returns the name of the first entry whose userPageID matches, or null when
     * none does. For example, 2 gives 通臂功, 0 gives 马步桩 from the last entry, and 3 gives null.
     */
    public static String getTrainTaskNameByID(int pageID)
    {
        String trainName = null;
        for(int i=0; i< trainLibList.length; i++)
        {
            if(pageID == trainLibList[i].userPageID)
            {
                trainName = trainLibList[i].trainName;
                break;
            }
        }
        return trainName;
    }

    /**
     * Array position is not the page ID: index 0 holds the -99 dummy entry, followed by pages 1, 2
     * and 0. Only the page 0 entry has angle data, 13 slots with weight 1 at indices 3 and 4 and a
     * start value of 90 at index 3.
     */
    public static TrainLib[] trainLibList =
    {
        new TrainLib( -99, TRAIN_TYPE_NECK, R.drawable.model_mabu_logo,"dummy", "dummy", 		 MEASURE_TYPE_COUNT, 20,
                new int []{},
                new double []{},
                new double []{}),

        new TrainLib( 1, TRAIN_TYPE_SHOULDER, R.drawable.model_hunyuan_logo,"混元桩", " ",
                MEASURE_TYPE_DURATION, 50,
                new int []{},
                new double []{},
                new double []{}),

        new TrainLib( 2, TRAIN_TYPE_SHOULDER, R.drawable.model_tongbi_logo,"通臂功", " ",
                MEASURE_TYPE_COUNT, 20,
                new int []{},
                new double []{},
                new double []{}),

        new TrainLib( 0, TRAIN_TYPE_SHOULDER, R.drawable.model_mabu_logo,"马步桩", " ",
                MEASURE_TYPE_COUNT, 20,
                new int []{  0, 0, 0, 1, 1,  0, 0, 0,     0, 0, 0,      0,  0},
                new double []{ 0, 0, 0, 90, 0,    0, 0, 0,   0, 0, 0,      0,  0},
                new double []{ 0, 0, 0, 0, 0,    0, 0, 0,  0, 0, 0,      0,  0}),

    };
}
