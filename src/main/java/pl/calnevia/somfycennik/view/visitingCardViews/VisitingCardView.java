/*
 * Builds the visiting card screen from the card held by the visiting card manager. getView
 * inflates the scroll layout, sets its header to the card's name in the app's title colour, then
 * appends one child to the wrapper per part, in a fixed order. A part made by a loader first gets
 * an empty vertical LinearLayout from addSlot, and the loader's onPostExecute only adds its
 * result's view into that slot. Such slots may still be empty when the root view is returned.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.layouts.VisitingCardTitleLayout;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.tasks.TransportTitleLoader;
import pl.calnevia.somfycennik.tasks.TransportViewLoader;
import pl.calnevia.somfycennik.tasks.VisitingDataLoader;
import pl.calnevia.somfycennik.tasks.VisitingGalleryLoader;
import pl.calnevia.somfycennik.utils.DrawableUtils;

/**
 * The visiting card screen: the card's data, then its contacts, transport, attractions, business
 * and gallery, each section shown only when it has entries. Parts built by a loader land in a
 * slot added up front, so the sections keep their order whichever loader finishes first.
 */
public class VisitingCardView {

	/**
	 * Used to get the inflater and to create every slot, title and scroll view.
	 */
	private Context context;

	public VisitingCardView(Context context) {
		this.context = context;
	}

	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the caller attaches the returned root wherever it needs it.
		View view = inflater.inflate(R.layout.scrollview_layout, null);
		TextView scrollnameTv = (TextView) view.findViewById(R.id.scrollViewCategoryName);
		LinearLayout wrapper = (LinearLayout) view.findViewById(R.id.visitingCardWrapper);
		VisitingCard visitingCard = AppsCube.getInstance().getAppsCubeManager()
				.getVisitingCardManager().getVisitingCard();

		scrollnameTv.setText(visitingCard.name);
		scrollnameTv.setTextColor(DrawableUtils.getColor(AppsCube.getInstance()
				.getAppInfo().getOthers().getTitleColor()));

		// The data slot is added before the contacts, so the card's data stays on top even if its
		// loader finishes after the contacts are added.
		final LinearLayout dataSlot = addSlot(wrapper);
		new VisitingDataLoader() {
			@Override
			protected void onPostExecute(Result result) {
				dataSlot.addView(result.view);
			}
		}.execute(visitingCard);

		// Contacts are built on the spot, with no title and no size check; an empty list adds
		// nothing.
		for (VisitingCard.Contact contact : visitingCard.contacts) {
			wrapper.addView(new ContactItemView(context, contact).getView());
		}

		if (visitingCard.transport.size() > 0) {
			// The title slot goes in before any transport slot, so the "Komunikacja" header passed
			// to the title loader stays above the entries.
			final LinearLayout titleSlot = addSlot(wrapper);
			new TransportTitleLoader() {
				@Override
				protected void onPostExecute(Result result) {
					titleSlot.addView(result.view);
				}
			}.execute("Komunikacja");
			for (VisitingCard.Transport transport : visitingCard.transport) {
				// One slot per transport, added in list order, so the entries keep that order
				// whatever order their loaders finish in.
				final LinearLayout slot = addSlot(wrapper);
				new TransportViewLoader() {
					@Override
					protected void onPostExecute(Result result) {
						slot.addView(result.view);
					}
				}.execute(transport);
			}
		}

		if (visitingCard.attractions.size() > 0) {
			// Attractions and business need no loader, so their title and item views are added
			// directly.
			addTitle(wrapper, visitingCard.attraction_name);
			for (VisitingCard.Attraction attraction : visitingCard.attractions) {
				wrapper.addView(new AttractionItemView(context, attraction).getView());
			}
		}

		if (visitingCard.business.size() > 0) {
			addTitle(wrapper, visitingCard.business_name);
			for (VisitingCard.Business business : visitingCard.business) {
				wrapper.addView(new BusinessItemView(context, business).getView());
			}
		}

		if (visitingCard.images.size() > 0) {
			addTitle(wrapper, "Galeria");
			// Gallery slots go into a horizontal LinearLayout inside a HorizontalScrollView, so
			// the images sit in one sideways-scrolling row instead of stacking in the wrapper.
			HorizontalScrollView galleryScroll = new HorizontalScrollView(context);
			LinearLayout gallery = new LinearLayout(context);
			galleryScroll.addView(gallery);
			wrapper.addView(galleryScroll);
			for (VisitingCard.Image image : visitingCard.images) {
				final LinearLayout slot = addSlot(gallery);
				new VisitingGalleryLoader() {
					@Override
					protected void onPostExecute(Result result) {
						slot.addView(result.view);
					}
				}.execute(image);
			}
		}

		return view;
	}

	/**
	 * Adds an empty vertical LinearLayout at the end of parent and returns it, holding that
	 * position for a view a loader delivers later.
	 */
	private LinearLayout addSlot(ViewGroup parent) {
		LinearLayout slot = new LinearLayout(context);
		slot.setOrientation(LinearLayout.VERTICAL);
		parent.addView(slot);
		return slot;
	}

	/**
	 * Appends a section header with the given text at the end of parent.
	 */
	private void addTitle(ViewGroup parent, String title) {
		VisitingCardTitleLayout titleLayout = new VisitingCardTitleLayout(context);
		titleLayout.setTitle(title);
		parent.addView(titleLayout);
	}
}
