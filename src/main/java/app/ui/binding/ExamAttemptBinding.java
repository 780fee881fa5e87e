/*
 * Gives typed access to the exam attempt screen, whose root is a drawer layout holding the
 * question area, a passage panel, navigation controls and summary counters. Both inflate methods
 * create the tree from the activity_exam_attempt layout and hand its root to bind. bind runs
 * thirty-two id lookups in a fixed order plus one cast of the root itself, and builds the binding
 * only if all of them succeed. Otherwise it throws with the resource name of the first missing id.
 * The binding stores the references and nothing else; it keeps no state of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ExamAttemptBinding implements ViewBinding {
    /**
     * The drawer root, returned by getRoot; bind casts the given view to DrawerLayout, so the
     * layout's top element must be one.
     */
    private final DrawerLayout root;

    public final LinearLayout answerContainer;

    /**
     * Typed as TextView, so the layout may use any TextView subclass for this control, Button
     * included; the same holds for the other TextView-typed controls below.
     */
    public final TextView clearButton;

    public final ImageButton drawerCloseButton;

    /**
     * Filled from the drawerQuestionCount id; the field name and the id differ.
     */
    public final TextView questionCountDrawer;

    public final TextView errorText;

    /**
     * Filled from the examNameText id.
     */
    public final TextView examName;

    public final ProgressBar examProgressBar;

    public final LinearLayout examTopBar;

    public final ImageButton exitButton;

    public final TextView instructionsButton;

    /**
     * Filled from the jumpToQuestionInput id.
     */
    public final EditText jumpInput;

    public final ProgressBar loadingProgress;

    public final TextView markReviewButton;

    public final TextView nextButton;

    /**
     * Filled from the paletteRecyclerView id.
     */
    public final RecyclerView paletteList;

    public final LinearLayout passageContainer;

    public final LinearLayout passageHeader;

    public final TextView passageText;

    public final TextView passageTitle;

    public final ImageView passageToggleIcon;

    public final TextView passageToggleLabel;

    public final TextView previousButton;

    public final TextView questionCounter;

    /**
     * The same object as root: bind fills both from the one rootView cast, so getRoot() and this
     * field return the same view.
     */
    public final DrawerLayout drawerLayout;

    public final ImageView questionImage;

    public final TextView questionText;

    public final TextView questionsButton;

    public final TextView remainingText;

    /**
     * The three stat fields come from the statAnsweredCount, statNotAnsweredCount and
     * statReviewCount ids, which match their field names.
     */
    public final TextView statAnsweredCount;

    public final TextView statNotAnsweredCount;

    public final TextView statReviewCount;

    public final TextView submitButton;

    public final TextView timerText;

    /**
     * The argument order in bind must match this parameter list exactly. Many neighbouring
     * parameters share the TextView type, so a swapped argument still compiles and silently wires
     * the wrong view to a field.
     */
    private ExamAttemptBinding(DrawerLayout root, LinearLayout answerContainer,
            TextView clearButton, ImageButton drawerCloseButton, TextView questionCountDrawer,
            TextView errorText, TextView examName, ProgressBar examProgressBar,
            LinearLayout examTopBar, ImageButton exitButton, TextView instructionsButton,
            EditText jumpInput, ProgressBar loadingProgress, TextView markReviewButton,
            TextView nextButton, RecyclerView paletteList, LinearLayout passageContainer,
            LinearLayout passageHeader, TextView passageText, TextView passageTitle,
            ImageView passageToggleIcon, TextView passageToggleLabel, TextView previousButton,
            TextView questionCounter, DrawerLayout drawerLayout, ImageView questionImage,
            TextView questionText, TextView questionsButton, TextView remainingText,
            TextView statAnsweredCount, TextView statNotAnsweredCount, TextView statReviewCount,
            TextView submitButton, TextView timerText) {
        // Only copies the references; it does no checks, which is why bind must ensure none is
        // null before calling it.
        this.root = root;
        this.answerContainer = answerContainer;
        this.clearButton = clearButton;
        this.drawerCloseButton = drawerCloseButton;
        this.questionCountDrawer = questionCountDrawer;
        this.errorText = errorText;
        this.examName = examName;
        this.examProgressBar = examProgressBar;
        this.examTopBar = examTopBar;
        this.exitButton = exitButton;
        this.instructionsButton = instructionsButton;
        this.jumpInput = jumpInput;
        this.loadingProgress = loadingProgress;
        this.markReviewButton = markReviewButton;
        this.nextButton = nextButton;
        this.paletteList = paletteList;
        this.passageContainer = passageContainer;
        this.passageHeader = passageHeader;
        this.passageText = passageText;
        this.passageTitle = passageTitle;
        this.passageToggleIcon = passageToggleIcon;
        this.passageToggleLabel = passageToggleLabel;
        this.previousButton = previousButton;
        this.questionCounter = questionCounter;
        this.drawerLayout = drawerLayout;
        this.questionImage = questionImage;
        this.questionText = questionText;
        this.questionsButton = questionsButton;
        this.remainingText = remainingText;
        this.statAnsweredCount = statAnsweredCount;
        this.statNotAnsweredCount = statNotAnsweredCount;
        this.statReviewCount = statReviewCount;
        this.submitButton = submitButton;
        this.timerText = timerText;
    }

    @Override
    public DrawerLayout getRoot() {
        return root;
    }

    public static ExamAttemptBinding inflate(LayoutInflater inflater) {
        // A null parent means the drawer's layout width and height attributes are not turned into
        // params until it is added to a container.
        return inflate(inflater, null, false);
    }

    public static ExamAttemptBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; attaching is done below, so a true attachToParent with a
        // null parent throws at addView.
        View root = inflater.inflate(ResourceIds.layout.activity_exam_attempt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExamAttemptBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Labeled block: a break from any check skips the return and goes to the single error
        // path, so only a run in which every lookup and the root cast succeed builds a binding.
        missingId: {
            id = ResourceIds.id.answerContainer;
            LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
            if (answerContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.clearButton;
            TextView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = ResourceIds.id.drawerCloseButton;
            ImageButton drawerCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (drawerCloseButton == null) {
                break missingId;
            }

            // The id is drawerQuestionCount while the local is questionCountDrawer; the message
            // after a break shows the id name, not the field name.
            id = ResourceIds.id.drawerQuestionCount;
            TextView questionCountDrawer = ViewBindings.findChildViewById(rootView, id);
            if (questionCountDrawer == null) {
                break missingId;
            }

            id = ResourceIds.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.id.examNameText;
            TextView examName = ViewBindings.findChildViewById(rootView, id);
            if (examName == null) {
                break missingId;
            }

            id = ResourceIds.id.examProgressBar;
            ProgressBar examProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (examProgressBar == null) {
                break missingId;
            }

            id = ResourceIds.id.examTopBar;
            LinearLayout examTopBar = ViewBindings.findChildViewById(rootView, id);
            if (examTopBar == null) {
                break missingId;
            }

            id = ResourceIds.id.exitButton;
            ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = ResourceIds.id.instructionsButton;
            TextView instructionsButton = ViewBindings.findChildViewById(rootView, id);
            if (instructionsButton == null) {
                break missingId;
            }

            id = ResourceIds.id.jumpToQuestionInput;
            EditText jumpInput = ViewBindings.findChildViewById(rootView, id);
            if (jumpInput == null) {
                break missingId;
            }

            // The loadingProgress id is also used by other screens; the lookup searches only under
            // this rootView, so views in other trees never match.
            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.markReviewButton;
            TextView markReviewButton = ViewBindings.findChildViewById(rootView, id);
            if (markReviewButton == null) {
                break missingId;
            }

            id = ResourceIds.id.nextButton;
            TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = ResourceIds.id.paletteRecyclerView;
            RecyclerView paletteList = ViewBindings.findChildViewById(rootView, id);
            if (paletteList == null) {
                break missingId;
            }

            id = ResourceIds.id.passageContainer;
            LinearLayout passageContainer = ViewBindings.findChildViewById(rootView, id);
            if (passageContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.passageHeader;
            LinearLayout passageHeader = ViewBindings.findChildViewById(rootView, id);
            if (passageHeader == null) {
                break missingId;
            }

            id = ResourceIds.id.passageText;
            TextView passageText = ViewBindings.findChildViewById(rootView, id);
            if (passageText == null) {
                break missingId;
            }

            id = ResourceIds.id.passageTitle;
            TextView passageTitle = ViewBindings.findChildViewById(rootView, id);
            if (passageTitle == null) {
                break missingId;
            }

            id = ResourceIds.id.passageToggleIcon;
            ImageView passageToggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (passageToggleIcon == null) {
                break missingId;
            }

            id = ResourceIds.id.passageToggleLabel;
            TextView passageToggleLabel = ViewBindings.findChildViewById(rootView, id);
            if (passageToggleLabel == null) {
                break missingId;
            }

            id = ResourceIds.id.previousButton;
            TextView previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            id = ResourceIds.id.questionCounter;
            TextView questionCounter = ViewBindings.findChildViewById(rootView, id);
            if (questionCounter == null) {
                break missingId;
            }

            // Not a lookup: the drawer is the root itself. If rootView is not a DrawerLayout, this
            // cast throws ClassCastException after the twenty-three earlier lookups have passed.
            // The nine lookups below then never run, so a view missing among them is not reported
            // in that case.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            // The checks from here on run only after the root cast succeeded, so any failure below
            // comes from a missing view, not from the root's type.
            id = ResourceIds.id.questionImage;
            ImageView questionImage = ViewBindings.findChildViewById(rootView, id);
            if (questionImage == null) {
                break missingId;
            }

            id = ResourceIds.id.questionText;
            TextView questionText = ViewBindings.findChildViewById(rootView, id);
            if (questionText == null) {
                break missingId;
            }

            id = ResourceIds.id.questionsButton;
            TextView questionsButton = ViewBindings.findChildViewById(rootView, id);
            if (questionsButton == null) {
                break missingId;
            }

            id = ResourceIds.id.remainingText;
            TextView remainingText = ViewBindings.findChildViewById(rootView, id);
            if (remainingText == null) {
                break missingId;
            }

            id = ResourceIds.id.statAnsweredCount;
            TextView statAnsweredCount = ViewBindings.findChildViewById(rootView, id);
            if (statAnsweredCount == null) {
                break missingId;
            }

            id = ResourceIds.id.statNotAnsweredCount;
            TextView statNotAnsweredCount = ViewBindings.findChildViewById(rootView, id);
            if (statNotAnsweredCount == null) {
                break missingId;
            }

            id = ResourceIds.id.statReviewCount;
            TextView statReviewCount = ViewBindings.findChildViewById(rootView, id);
            if (statReviewCount == null) {
                break missingId;
            }

            id = ResourceIds.id.submitButton;
            TextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The last check; if only timerText is missing, all thirty-one earlier lookups pass
            // and the message names the timerText id.
            id = ResourceIds.id.timerText;
            TextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }

            // This cast repeats the one that produced drawerLayout, so by this point it cannot
            // fail, and the root and drawerLayout fields receive the same object.
            return new ExamAttemptBinding((DrawerLayout) rootView, answerContainer, clearButton,
                    drawerCloseButton, questionCountDrawer, errorText, examName, examProgressBar,
                    examTopBar, exitButton, instructionsButton, jumpInput, loadingProgress,
                    markReviewButton, nextButton, paletteList, passageContainer, passageHeader,
                    passageText, passageTitle, passageToggleIcon, passageToggleLabel,
                    previousButton, questionCounter, drawerLayout, questionImage, questionText,
                    questionsButton, remainingText, statAnsweredCount, statNotAnsweredCount,
                    statReviewCount, submitButton, timerText);
        }
        // id still holds the last id tried, the one that was missing; the message carries its name
        // in package:type/entry form. Because the checks run in a fixed order, when
        // answerContainer and submitButton are both absent only answerContainer is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
