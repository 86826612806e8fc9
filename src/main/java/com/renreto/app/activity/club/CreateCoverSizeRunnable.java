package com.renreto.app.activity.club;

class CreateCoverSizeRunnable implements Runnable {

    final ClubCreateActivity activity;

    CreateCoverSizeRunnable(ClubCreateActivity theActivity) {
        this.activity = theActivity;
    }

    /**
     * Both max and minimum height are set so the cover stays at exactly 3/4 of its width, e.g. 400
     * px wide gives 300 px.
     */
    @Override
    public void run() {
        // Keep the cover image at a 4:3 aspect ratio of its width
        int coverWidth = activity.coverImage.getWidth();
        activity.coverImage.setMaxHeight((int) (coverWidth * 3 / 4d));
        activity.coverImage.setMinimumHeight((int) (coverWidth * 3 / 4d));
    }
}
