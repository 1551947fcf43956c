/*
 * Builds the assistance form screen for one stored information record and sends what the user
 * types. The constructor replaces every listener on the information manager's send-form signal
 * with one that shows a toast for the result, so only the most recently built form reports
 * results. getView inflates the layout and fills the title, description, image and up to seven
 * labelled input rows from the record. It also wires the submit button, which writes the typed
 * values back into the record and passes it to sendForm. The outcome then comes back through that
 * signal.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.tasks.SendFormTask;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.Util;

import tech.events.SignalListener;

public class FormMainView {

	private int id;
	private Context context;
	
	public FormMainView(int _id, Context _context){
		id = _id;
		context = _context;
		// Clearing first stops listeners from earlier form screens from firing as well, so one
		// send produces one toast, from the newest form.
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onSendFormSignal.removeAll();
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onSendFormSignal.add(new SignalListener<SendFormTask.Result>() {

			@Override
			public void onSignal(SendFormTask.Result result) {
				Util.log("Result: " + result.status.toString());
				// There are three outcomes: SUCCESS and NOLOGIN each get their own message, and
				// every other status falls through to the generic failure toast.
				if(result.status == SendFormTask.Result.Status.SUCCESS){
					Toast.makeText(context, "Formularz wysłano", Toast.LENGTH_SHORT).show();
				}else if(result.status == SendFormTask.Result.Status.NOLOGIN){
					Toast.makeText(context, "Zaloguj się, aby wysłać formularz", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "Nie wysłano formularza", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public View getView(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.assisstance_form_layout, null);
		// The record is looked up by the id given to the constructor and used through the rest of
		// the method without a null check; the submit handler captures it.
		final InformationForAll item = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformation(id);
		
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		
		// TEXT COLORS
				final TextView screenTitle = (TextView)view.findViewById(R.id.screenTitle);
				screenTitle.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
				final ImageView imageIv = (ImageView)view.findViewById(R.id.bonusMainImageIv);
				
				// The image is set only when the file manager returns a path and that file decodes
				// to a bitmap; otherwise the ImageView keeps whatever the layout gives it.
				String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, item);
				if(path != null){
					Bitmap bmp =BitmapFactory.decodeFile(path);
					if(bmp != null){
						imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp, context));
					}
				}
		
		
		final Button btnSubmit = (Button)view.findViewById(R.id.asFormSendBtn);
		TextView textView1 = (TextView)view.findViewById(R.id.asForm1Tv);
		TextView textView2 = (TextView)view.findViewById(R.id.asForm2Tv);
		TextView textView3 = (TextView)view.findViewById(R.id.asForm3Tv);
		TextView textView4 = (TextView)view.findViewById(R.id.asForm4Tv);
		TextView textView5 = (TextView)view.findViewById(R.id.asForm5Tv);
		TextView textView6 = (TextView)view.findViewById(R.id.asForm6Tv);
		TextView textView7 = (TextView)view.findViewById(R.id.asForm7Tv);
		
		final EditText editText1 = (EditText) view.findViewById(R.id.asForm1Ed);
		final EditText editText2 = (EditText) view.findViewById(R.id.asForm2Ed);
		final EditText editText3 = (EditText) view.findViewById(R.id.asForm3Ed);
		final EditText editText4 = (EditText) view.findViewById(R.id.asForm4Ed);
		final EditText editText5 = (EditText) view.findViewById(R.id.asForm5Ed);
		final EditText editText6 = (EditText) view.findViewById(R.id.asForm6Ed);
		final EditText editText7 = (EditText) view.findViewById(R.id.asForm7Ed);
		
		LinearLayout lay1 = (LinearLayout)view.findViewById(R.id.asForm1Lay);
		LinearLayout lay2 = (LinearLayout)view.findViewById(R.id.asForm2Lay);
		LinearLayout lay3 = (LinearLayout)view.findViewById(R.id.asForm3Lay);
		LinearLayout lay4 = (LinearLayout)view.findViewById(R.id.asForm4Lay);
		LinearLayout lay5 = (LinearLayout)view.findViewById(R.id.asForm5Lay);
		LinearLayout lay6 = (LinearLayout)view.findViewById(R.id.asForm6Lay);
		LinearLayout lay7 = (LinearLayout)view.findViewById(R.id.asForm7Lay);

		final TextView title = (TextView)view.findViewById(R.id.asFormTitleTv);
		final TextView desc = (TextView)view.findViewById(R.id.asFormDescTv);
		
		// An empty title or description hides its TextView instead of leaving a blank gap.
		if(item.getTitle().length() > 0){
			title.setText(item.getTitle());
		}else{
			title.setVisibility(View.GONE);
		}
		if(item.getDescription().length() > 0){
			desc.setText(item.getDescription());
		}else{
			desc.setVisibility(View.GONE);
		}
		// LinkMovementMethod makes links inside the description text clickable.
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The row labels double as switches: rows 1 to 4 take their labels from the record's form
		// fields, while rows 5 to 7 have empty constant labels.
		final String text1 = item.getFormName();
		final String text2 = item.getFormSurename();
		final String text3 = item.getFormPhone();
		final String text4 = item.getFormMail();
		final String text5 = "";
		final String text6 = "";
		final String text7 = "";
		
		// Asks the input method to show the soft keyboard implicitly for each of the seven inputs,
		// including those hidden below.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.showSoftInput(editText1, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(editText2, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(editText3, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(editText4, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(editText5, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(editText6, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(editText7, InputMethodManager.SHOW_IMPLICIT);
		
		// Each row follows one rule: a null label leaves the row as laid out, an empty label hides
		// the label, its input and its wrapper, and any other label is shown. For example, name
		// label "Name", phone label "" and mail label null give a visible name row, no phone row
		// and an untouched mail row. Rows 5 to 7 are always hidden by this rule.
		if(text1 != null){
			if(text1.length() > 0){
				textView1.setText(text1);
			}else{
				textView1.setVisibility(View.GONE);
				editText1.setVisibility(View.GONE);
				lay1.setVisibility(View.GONE);
			}
		}
		if(text2 != null){
			if(text2.length() > 0){
				textView2.setText(text2);
			}else{
				textView2.setVisibility(View.GONE);
				editText2.setVisibility(View.GONE);
				lay2.setVisibility(View.GONE);
			}
		}
		if(text3 != null){
			if(text3.length() > 0){
				textView3.setText(text3);
			}else{
				textView3.setVisibility(View.GONE);
				editText3.setVisibility(View.GONE);
				lay3.setVisibility(View.GONE);
			}
		}
		if(text4 != null){
			if(text4.length() > 0){
				textView4.setText(text4);
			}else{
				textView4.setVisibility(View.GONE);
				editText4.setVisibility(View.GONE);
				lay4.setVisibility(View.GONE);
			}
		}
		if(text5 != null){
			if(text5.length() > 0){
				textView5.setText(text5);
			}else{
				textView5.setVisibility(View.GONE);
				editText5.setVisibility(View.GONE);
				lay5.setVisibility(View.GONE);
			}
		}
		if(text6 != null){
			if(text6.length() > 0){
				textView6.setText(text6);
			}else{
				textView6.setVisibility(View.GONE);
				editText6.setVisibility(View.GONE);
				lay6.setVisibility(View.GONE);
			}
		}
		if(text7 != null){
			if(text7.length() > 0){
				textView7.setText(text7);
			}else{
				textView7.setVisibility(View.GONE);
				editText7.setVisibility(View.GONE);
				lay7.setVisibility(View.GONE);
			}
		}
		
		
		// On each click the record is rebuilt from the inputs and sent; the result arrives later
		// through the listener registered in the constructor.
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
						// The four form fields are blanked and the form number is set to 1 first,
						// so a field whose label was null is sent as an empty string rather than
						// keeping the label text.
						item.setFormName("");
						item.setFormSurename("");
						item.setFormPhone("");
						item.setFormMail("");
						item.setFormNumber("1");
						
						// An input is copied only when its label was non-null, so a row hidden for
						// an empty label still passes its input's text, which the user could not
						// edit. Inputs 5 to 7 are never read. In the example above, name takes the
						// typed text, phone takes the hidden input's text, and mail stays empty.
						if(text1 !=  null){
							item.setFormName(editText1.getText().toString());
						}
						if(text2 !=  null){
							item.setFormSurename(editText2.getText().toString());
						}
						if(text3 !=  null){
							item.setFormPhone(editText3.getText().toString());
						}
						if(text4 !=  null){
							item.setFormMail(editText4.getText().toString());
						}
						// sendForm receives the same record object that was loaded in getView, now
						// holding the typed values.
						AppsCube.getInstance().getAppsCubeManager().getInformationManager().sendForm(item);
			}
		});
		btnSubmit.setTextColor(DrawableUtils.getTextColor());
				
		
		// The title and all row labels share the subtitle color, the description uses the text
		// color, and the submit button uses DrawableUtils' own text color.
		title.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		title.setTypeface(Typeface.DEFAULT_BOLD);
		desc.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		
		textView1.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		textView2.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		textView3.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		textView4.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		textView5.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		textView6.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		textView7.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
				
		return view;
	}
}
