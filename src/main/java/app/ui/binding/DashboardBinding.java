/*
 * Binds the dashboard screen's layout to typed view references, and wraps four included stat cards
 * in their own StatCardBinding objects. inflate inflates the layout, attaches it to the parent if
 * asked, and passes it to bind. bind walks the required ids in a fixed order. Plain widgets are
 * found and cast, while each stat card's container is found as a bare View and handed to
 * StatCardBinding.bind. The first missing id stops the walk and is reported by name in a thrown
 * exception. Otherwise all results go to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.garrabex.features.ResourceIds;

/**
 * Holds final references to the dashboard's views and to one nested binding per stat card, with a
 * FrameLayout as the outermost view.
 */
public final class DashboardBinding implements ViewBinding {

    public final LinearLayout continueLearningContainer;

    public final TextView examScorePctText;

    public final CircularProgressIndicator examScoreRing;

    public final TextView examsPassedText;

    public final TextView examsTakenText;

    public final ProgressBar loadingProgress;

    public final TextView noContinueLearningText;

    public final TextView noExamsText;

    public final TextView noRecentActivityText;

    public final CardView recentActivityCard;

    public final LinearLayout recentActivityContainer;

    public final LinearLayout recentExamsContainer;

    /**
     * Each stat field is a nested binding over an included card rather than a single view, so
     * callers reach a card's inner views through it.
     */
    public final StatCardBinding statCourses;

    public final StatCardBinding statScore;

    public final StatCardBinding statStreak;

    public final StatCardBinding statWatchTime;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView welcomeText;

    /**
     * Kept private and returned by getRoot. Its FrameLayout type depends on bind's cast of the
     * inflated root.
     */
    private final FrameLayout root;

    /**
     * Only bind calls this. The four StatCardBinding parameters share a type, so their order must
     * match the call in bind, or one card's binding would land in another's field.
     */
    private DashboardBinding(FrameLayout root, LinearLayout continueLearningContainer,
            TextView examScorePctText, CircularProgressIndicator examScoreRing,
            TextView examsPassedText, TextView examsTakenText, ProgressBar loadingProgress,
            TextView noContinueLearningText, TextView noExamsText, TextView noRecentActivityText,
            CardView recentActivityCard, LinearLayout recentActivityContainer,
            LinearLayout recentExamsContainer, StatCardBinding statCourses,
            StatCardBinding statScore, StatCardBinding statStreak, StatCardBinding statWatchTime,
            SwipeRefreshLayout swipeRefresh, TextView welcomeText) {
        this.root = root;
        this.continueLearningContainer = continueLearningContainer;
        this.examScorePctText = examScorePctText;
        this.examScoreRing = examScoreRing;
        this.examsPassedText = examsPassedText;
        this.examsTakenText = examsTakenText;
        this.loadingProgress = loadingProgress;
        this.noContinueLearningText = noContinueLearningText;
        this.noExamsText = noExamsText;
        this.noRecentActivityText = noRecentActivityText;
        this.recentActivityCard = recentActivityCard;
        this.recentActivityContainer = recentActivityContainer;
        this.recentExamsContainer = recentExamsContainer;
        this.statCourses = statCourses;
        this.statScore = statScore;
        this.statStreak = statStreak;
        this.statWatchTime = statWatchTime;
        this.swipeRefresh = swipeRefresh;
        this.welcomeText = welcomeText;
    }

    /**
     * Returns the FrameLayout type instead of View, so callers need no cast to use the root's
     * layout methods.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DashboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // The inflater gets parent for layout params but is told not to attach, so root is the
        // inflated view itself rather than the parent.
        View root = inflater.inflate(ResourceIds.layout.fragment_dashboard, parent, false);
        // When attachToRoot is true, parent must be non-null, because it receives addView. Binding
        // still runs on the inflated root.
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    public static DashboardBinding bind(View root) {
        // Lives outside the labeled block so that the failing id is still available for the
        // message after a break.
        int id;
        // Each lookup records its id so a missing view can be reported by name.
        missingId: {
        id = ResourceIds.id.continueLearningContainer;
        LinearLayout continueLearningContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (continueLearningContainer == null) break missingId;
        id = ResourceIds.id.examScorePctText;
        TextView examScorePctText = (TextView) ViewBindings.findChildViewById(root, id);
        if (examScorePctText == null) break missingId;
        id = ResourceIds.id.examScoreRing;
        // The score ring must be a CircularProgressIndicator in the layout. Any other type found
        // under this id makes the cast throw ClassCastException.
        CircularProgressIndicator examScoreRing = (CircularProgressIndicator) ViewBindings.findChildViewById(root, id);
        if (examScoreRing == null) break missingId;
        id = ResourceIds.id.examsPassedText;
        TextView examsPassedText = (TextView) ViewBindings.findChildViewById(root, id);
        if (examsPassedText == null) break missingId;
        id = ResourceIds.id.examsTakenText;
        TextView examsTakenText = (TextView) ViewBindings.findChildViewById(root, id);
        if (examsTakenText == null) break missingId;
        id = ResourceIds.id.loadingProgress;
        ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
        if (loadingProgress == null) break missingId;
        id = ResourceIds.id.noContinueLearningText;
        TextView noContinueLearningText = (TextView) ViewBindings.findChildViewById(root, id);
        if (noContinueLearningText == null) break missingId;
        id = ResourceIds.id.noExamsText;
        TextView noExamsText = (TextView) ViewBindings.findChildViewById(root, id);
        if (noExamsText == null) break missingId;
        id = ResourceIds.id.noRecentActivityText;
        TextView noRecentActivityText = (TextView) ViewBindings.findChildViewById(root, id);
        if (noRecentActivityText == null) break missingId;
        id = ResourceIds.id.recentActivityCard;
        CardView recentActivityCard = (CardView) ViewBindings.findChildViewById(root, id);
        if (recentActivityCard == null) break missingId;
        id = ResourceIds.id.recentActivityContainer;
        LinearLayout recentActivityContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (recentActivityContainer == null) break missingId;
        id = ResourceIds.id.recentExamsContainer;
        LinearLayout recentExamsContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (recentExamsContainer == null) break missingId;
        id = ResourceIds.id.statCourses;
        // The stat card's container is kept as a bare View, with no cast, because only its
        // presence is checked here. Its inner views are checked by StatCardBinding.bind.
        View statCoursesView = ViewBindings.findChildViewById(root, id);
        if (statCoursesView == null) break missingId;
        // This nested bind runs before the later ids are looked up, so any failure it raises
        // surfaces before swipeRefresh or welcomeText are checked.
        StatCardBinding statCourses = StatCardBinding.bind(statCoursesView);
        id = ResourceIds.id.statScore;
        View statScoreView = ViewBindings.findChildViewById(root, id);
        if (statScoreView == null) break missingId;
        StatCardBinding statScore = StatCardBinding.bind(statScoreView);
        id = ResourceIds.id.statStreak;
        View statStreakView = ViewBindings.findChildViewById(root, id);
        if (statStreakView == null) break missingId;
        StatCardBinding statStreak = StatCardBinding.bind(statStreakView);
        id = ResourceIds.id.statWatchTime;
        View statWatchTimeView = ViewBindings.findChildViewById(root, id);
        if (statWatchTimeView == null) break missingId;
        StatCardBinding statWatchTime = StatCardBinding.bind(statWatchTimeView);
        id = ResourceIds.id.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
        if (swipeRefresh == null) break missingId;
        id = ResourceIds.id.welcomeText;
        TextView welcomeText = (TextView) ViewBindings.findChildViewById(root, id);
        if (welcomeText == null) break missingId;
        // Casts the root to FrameLayout and hands over every looked-up view in constructor order.
        // Reaching this line means all of bind's own lookups found a view.
        return new DashboardBinding((FrameLayout) root, continueLearningContainer, examScorePctText,
                examScoreRing, examsPassedText, examsTakenText, loadingProgress,
                noContinueLearningText, noExamsText, noRecentActivityText, recentActivityCard,
                recentActivityContainer, recentExamsContainer, statCourses, statScore, statStreak,
                statWatchTime, swipeRefresh, welcomeText);
        }
        // Reached only through a break, with id set to the first lookup that found nothing. If
        // statScore is missing, for instance, the message names the statScore include, not a view
        // inside it.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
