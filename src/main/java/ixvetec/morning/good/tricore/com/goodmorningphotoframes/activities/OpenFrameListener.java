/*
 * Runs when a frame row's tap animation ends. It converts the row's list position into a frame
 * index, stores it on the activity, and passes openSetImageScreen as the callback to the ads
 * manager's showInterstitial.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.Intent;
import android.view.animation.Animation;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IdArrays;

class OpenFrameListener implements Animation.AnimationListener {
    final Background_Frame_Activity.FrameAdapter adapter;
    final Background_Frame_Activity.FrameAdapter.FrameViewHolder holder;

    @Override
    public void onAnimationEnd(Animation animation) {
        int tempPos = holder.getAdapterPosition();
        // map the list position back to a frame index by skipping the ad slots before it
        if (adapter.getItemCount() == IdArrays.backgroundIdsBoxed.length) {
            adapter.activity.selectedPosition = tempPos;
        } else if (tempPos < 9) {
            adapter.activity.selectedPosition = tempPos;
        } else if (tempPos < 19) {
            adapter.activity.selectedPosition = tempPos - 1;
        } else {
            adapter.activity.selectedPosition = tempPos - 2;
        }
        GoodMorningFramesApplication.getInstance().getAdsManager().showInterstitial(() -> openSetImageScreen(), 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    OpenFrameListener(Background_Frame_Activity.FrameAdapter adapter, Background_Frame_Activity.FrameAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    private void openSetImageScreen() {
        try {
            Intent intent = new Intent(adapter.activity, Set_Image_In_Frame_Activity.class);
            intent.putExtra("comming_from", 2);
            // Sends the index computed in onAnimationEnd, not the raw list position.
            intent.putExtra("position", adapter.activity.selectedPosition);
            adapter.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
