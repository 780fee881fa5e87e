// Stands in for a missing part of the meeting SDK: the prompts suggested above the compose box in a chat with an assistant; the prompts come from the engine's AI service, which is absent, so the list is empty.
package us.zoom.proguard;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

import us.zoom.zmsg.model.ZmBuddyMetaInfo;

public class SuggestionPopup extends PopupWindow {
    private final View anchor;
    private final List<IMProtos.SuggestedPrompt> prompts = new ArrayList<>();
    private OnSuggestionClickListener listener;

    public interface OnSuggestionClickListener {
        void onSuggestionClick(IMProtos.SuggestedPrompt suggestion, int position);
    }

    public SuggestionPopup(FragmentActivity activity, View anchor, ZmBuddyMetaInfo buddy) {
        super(activity);
        this.anchor = anchor;
        ListView list = new ListView(activity);
        List<String> labels = new ArrayList<>();
        for (IMProtos.SuggestedPrompt prompt : prompts) labels.add(prompt.getMessage());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onSuggestionClick(prompts.get(position), position);
            dismiss();
        });
        setContentView(list);
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) { this.listener = listener; }

    public void show() {
        if (!prompts.isEmpty() && anchor != null && anchor.getWindowToken() != null) showAsDropDown(anchor);
    }
}
