package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;

/**
 * Klasa odpowiedzialna za wypełnienie notatek danymi
 *
 */
public class NoteAdapter extends BaseCustomAdapter {

    private Context context;

    public NoteAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Type 2 rows use the note layout, which supplies noteTitleTv. Other types use the base
     * layout.
     */
    @Override
    public int getItemLayout(int type) {
        if (type == ScrollItem.TYPE_INFORMATION) {
            return R.layout.note_item_layout;
        }

        return super.getItemLayout(type);
    }

    @Override
    public View populateLayout(View convertView, ScrollItem item, int type) {
        final InformationForAll information = (InformationForAll) item;
        final TextView title = (TextView) convertView.findViewById(R.id.noteTitleTv);
        final int textColor = DrawableUtils.getTextColor();

        title.setTextColor(textColor);
        // The title view shows the note's description. No separate title is displayed.
        title.setText(information.getDescription());
        return convertView;
    }


    /**
     * Obsługa kliknięcia na zdarzenie
     *
     * @param information rekord który został dotknięty
     * @return czy operacja powiodła się
     */
    @Override
    public boolean processInfoItemClick(InformationForAll information) {
        // Click and long click send the same id, the notes type and module id. Only the signal
        // differs, so keep both constructions in step.
        final IdWithType idWithType = new IdWithType(information.getId(), Constants.NOTES_TYPE_ID, information.getModuleId());
        AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem.dispatch(idWithType);
        return true;
    }

    /**
     * Obsługa długiego dotknięcia elementu zdarzenia
     *
     * @param information rekord który został dotknięty
     * @return czy operacja powiodła się
     */
    @Override
    public boolean processInfoItemLongClick(InformationForAll information) {
        final IdWithType idWithType = new IdWithType(information.getId(), Constants.NOTES_TYPE_ID, information.getModuleId());
        AppsCube.getInstance().getAppsCubeManager().getInformationManager().onLongClickedItem.dispatch(idWithType);
        return true;
    }

}
