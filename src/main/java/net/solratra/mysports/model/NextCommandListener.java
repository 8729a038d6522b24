/*
 * Receives the outcome of a listen-command request and writes the command number into the pose
 * thread's nextCommand field. A success stores the received Integer, a failure stores 1, and
 * anything else leaves the field unchanged.
 */
package net.solratra.mysports.model;

class NextCommandListener implements OnListenCommandReceivedListener {
    /**
     * The thread whose nextCommand these callbacks write.
     */
    final PoseEstimatorThread poseThread;

    NextCommandListener(PoseEstimatorThread poseThread) {
        this.poseThread = poseThread;
    }

    @Override
    public void onDataSuccessfully(Object data) {
        try {
            // If data is not an Integer the cast throws, and nextCommand keeps its previous value.
            this.poseThread.nextCommand = (Integer) data;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDataFailed() {
        // On failure, falls back to command 1.
        this.poseThread.nextCommand = 1;
    }
}
