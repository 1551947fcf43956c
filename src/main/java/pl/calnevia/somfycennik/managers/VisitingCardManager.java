package pl.calnevia.somfycennik.managers;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.VisitingCard;

/**
 * Holds the visiting card that the sync saves as card.json. Until a card has been read the card
 * is empty, never null, since the lists read its name.
 */
public class VisitingCardManager {

	private static final String TAG = "VisitingCardManager";

	private VisitingCard _visitingCard = new VisitingCard();

	/**
	 * Reads card.json into the card; the JSON keys are VisitingCard's field names. A missing or
	 * unreadable file leaves the card as it was.
	 */
	public synchronized void parseVisitingCard() {
		AppsCube app = AppsCube.getInstance();
		File file = new File(app.getAppsCubeManager().getFileManager().getVisitingJsonPath(app));
		if (!file.exists()) {
			return;
		}
		try {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				VisitingCard card = new Gson().fromJson(reader, VisitingCard.class);
				if (card != null) {
					_visitingCard = card;
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Cannot read the visiting card: " + e);
		}
	}

	public synchronized VisitingCard getVisitingCard() {
		return _visitingCard;
	}
}
