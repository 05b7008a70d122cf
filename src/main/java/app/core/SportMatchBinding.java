/*
 * Holds typed references to the twelve child views of a sports match item layout, plus the root
 * layout as a thirteenth field. bind resolves each child by ID under the given root, in the order
 * the fields are declared. It either returns a binding built from those views or throws with the
 * first missing ID. The constructor only stores the references.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.ralredor.scale.ScaleConstraintLayout;
import com.ralredor.scale.ScaleTextView;
import com.ralredor.scale.ScaleView;
import com.zensatro.livestream.iptv.sport.R;

/**
 * 赛事item的Binding
 */
public final class SportMatchBinding implements LayoutBinding {
    /**
     * The root is never looked up by ID; bind casts the view it is given.
     */
    @NonNull
    public final ScaleConstraintLayout rootLayout;

    @NonNull
    public final ScaleView focusView;

    @NonNull
    public final ImageView ivLeftTeam;

    @NonNull
    public final ImageView ivRightTeam;

    /**
     * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
     * changing its visibility shows or hides those views together.
     */
    @NonNull
    public final Group teamGroup;

    @NonNull
    public final ScaleTextView tvDate;

    @NonNull
    public final ScaleTextView tvLeftTeamFraction;

    @NonNull
    public final ScaleTextView tvLeftTeamName;

    @NonNull
    public final ScaleTextView tvRaceName;

    @NonNull
    public final ScaleTextView tvRightTeamFraction;

    @NonNull
    public final ScaleTextView tvRightTeamName;

    @NonNull
    public final ScaleTextView tvTeamStatus;

    @NonNull
    public final ScaleTextView tvTitle;

    /**
     * Stores references only; bind does all the null checks before calling it, so direct callers
     * must supply non-null views themselves.
     */
    public SportMatchBinding(@NonNull ScaleConstraintLayout rootLayout, @NonNull ScaleView focusView,
                             @NonNull ImageView ivLeftTeam, @NonNull ImageView ivRightTeam, @NonNull Group teamGroup,
                             @NonNull ScaleTextView tvDate, @NonNull ScaleTextView tvLeftTeamFraction,
                             @NonNull ScaleTextView tvLeftTeamName, @NonNull ScaleTextView tvRaceName,
                             @NonNull ScaleTextView tvRightTeamFraction, @NonNull ScaleTextView tvRightTeamName,
                             @NonNull ScaleTextView tvTeamStatus, @NonNull ScaleTextView tvTitle) {
        this.rootLayout = rootLayout;
        this.focusView = focusView;
        this.ivLeftTeam = ivLeftTeam;
        this.ivRightTeam = ivRightTeam;
        this.teamGroup = teamGroup;
        this.tvDate = tvDate;
        this.tvLeftTeamFraction = tvLeftTeamFraction;
        this.tvLeftTeamName = tvLeftTeamName;
        this.tvRaceName = tvRaceName;
        this.tvRightTeamFraction = tvRightTeamFraction;
        this.tvRightTeamName = tvRightTeamName;
        this.tvTeamStatus = tvTeamStatus;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same object as getRoot and exists alongside it as a plain accessor.
     */
    public ScaleConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ScaleConstraintLayout return type.
     */
    @Override
    public ScaleConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SportMatchBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error path reports the ID that failed.
        int id;
        // A null lookup jumps past the rest of the block. Because lookups run in field order, if
        // both tv_date and tv_title are absent, only tv_date is reported.
        missingId:
        {
            id = R.id.focus_view;
            // findChildViewById searches the root's descendants, not the root itself, so a child
            // cannot share the root's ID.
            ScaleView focusView = ViewBindings.findChildViewById(rootView, id);
            if (focusView == null) {
                break missingId;
            }

            id = R.id.iv_left_team;
            ImageView ivLeftTeam = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftTeam == null) {
                break missingId;
            }

            id = R.id.iv_right_team;
            ImageView ivRightTeam = ViewBindings.findChildViewById(rootView, id);
            if (ivRightTeam == null) {
                break missingId;
            }

            id = R.id.team_group;
            // The Group is a View subclass and is looked up like any other child, so it must be
            // present in the layout.
            Group teamGroup = ViewBindings.findChildViewById(rootView, id);
            if (teamGroup == null) {
                break missingId;
            }

            id = R.id.tv_date;
            ScaleTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_left_team_fraction;
            ScaleTextView tvLeftTeamFraction = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftTeamFraction == null) {
                break missingId;
            }

            id = R.id.tv_left_team_name;
            ScaleTextView tvLeftTeamName = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftTeamName == null) {
                break missingId;
            }

            id = R.id.tv_race_name;
            ScaleTextView tvRaceName = ViewBindings.findChildViewById(rootView, id);
            if (tvRaceName == null) {
                break missingId;
            }

            id = R.id.tv_right_team_fraction;
            ScaleTextView tvRightTeamFraction = ViewBindings.findChildViewById(rootView, id);
            if (tvRightTeamFraction == null) {
                break missingId;
            }

            id = R.id.tv_right_team_name;
            ScaleTextView tvRightTeamName = ViewBindings.findChildViewById(rootView, id);
            if (tvRightTeamName == null) {
                break missingId;
            }

            id = R.id.tv_team_status;
            ScaleTextView tvTeamStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTeamStatus == null) {
                break missingId;
            }

            id = R.id.tv_title;
            ScaleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casts rootView; a root that is not a ScaleConstraintLayout throws ClassCastException
            // instead of the missing-view error.
            return new SportMatchBinding((ScaleConstraintLayout) rootView, focusView, ivLeftTeam,
                    ivRightTeam, teamGroup, tvDate, tvLeftTeamFraction, tvLeftTeamName, tvRaceName,
                    tvRightTeamFraction, tvRightTeamName, tvTeamStatus, tvTitle);
        }
        // Converts the int ID to its resource name, which the thrown NullPointerException carries
        // in its message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
