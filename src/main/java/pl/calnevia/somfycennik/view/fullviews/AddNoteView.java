/*
 * Builds the note editor: getView inflates the layout, fills the text field from the stored record
 * when a note id was given, and wires the save button. On save with an id, the database row is
 * updated and the information manager's added-note signal is dispatched with false. Without an id,
 * the text goes to the information manager's saveNote. Empty text only shows an error toast.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;

public class AddNoteView {

    /**
     * Null marks a new note. Only the two-argument constructor sets it, and it decides both the
     * prefill and which save branch runs.
     */
    private Integer noteId = null;
    /**
     * Assigned in getView and read later by the click listener, so getView must run before a save
     * click can use it.
     */
    private EditText editText;
    private Context context;

    public AddNoteView(Context context) {
        this.context = context;
    }

    public AddNoteView(Context context, int noteId) {
        this.context = context;
        this.noteId = noteId;
    }

    public View getView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_note, null);

        editText = (EditText) view.findViewById(R.id.addNoteEd);
        // Prefill only when editing; a new note starts with the layout's empty field.
        if (noteId != null) {
            InformationForAll info = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformation(noteId);
            editText.setText(info.getDescription());
        }
        Button save = (Button) view.findViewById(R.id.saveNoteBtn);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prefixing "" turns the Editable into a String. An empty field gives length 0 and
                // reaches the toast, while a single space counts as text and is saved.
                if (("" + editText.getText()).length() > 0) {
                    if (noteId != null) {
                        AppsCube.getInstance().getAppsCubeManager().getdDatabase().updateNote(noteId, "" + editText.getText());
                        AppsCube.getInstance().getAppsCubeManager().getInformationManager().onAddedNoteSignal.dispatch(false);
                    } else {
                        AppsCube.getInstance().getAppsCubeManager().getInformationManager().saveNote("" + editText.getText());
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.noteError), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

}
