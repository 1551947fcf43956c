/*
 * Downloads one module's RSS feed and parses it with an RSSParser built on the list passed to
 * doInBackground, returning the parsed items with SUCCESS. The feed address is looked up again
 * from the app info by the module's id rather than read from the stored module. Any failure, from
 * that lookup through the parse, yields FAILED with a null list.
 */
package pl.calnevia.somfycennik.tasks;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.model.RSS;
import pl.calnevia.somfycennik.parsers.RSSParser;

import tech.concurrent.AsyncTask;

public class RSSLoader extends AsyncTask<ArrayList<RSS>, Void, RSSLoader.Result> {

    /**
     * Only its id is used, as the key for the URL lookup.
     */
    private Module module;

    public RSSLoader(Module module) {
        this.module = module;
    }

    @Override
    protected Result doInBackground(ArrayList<RSS> rssArrayList) {

        try {
            String url = AppsCube.getInstance().getAppInfo().getModuleById(module.getId()).getUrl();
            Log.d("RSSLoader", url);

            URL urll = new URL(url);
            InputStream input = urll.openStream();

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // RSSParser matches start tags by their local name, which only a namespace-aware
            // parser reports.
            factory.setNamespaceAware(true);

            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // Turning off external entities keeps the feed from pulling in outside resources; a
            // parser that rejects these features is used unchanged.
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser does not support these features
            }
            RSSParser saxHandler = new RSSParser(rssArrayList);
            xmlReader.setContentHandler(saxHandler);
            InputSource is = new InputSource(input);
            // Makes the parser decode the downloaded bytes as UTF-8.
            is.setEncoding("UTF-8");
            xmlReader.parse(is);

            // The parsed items are read back from the handler once parse has returned.
            ArrayList<RSS> rssList = saxHandler.getRss();

            return createResult(rssList, Result.Status.SUCCESS);
        } catch (Exception ex) {
            Log.e("RSSManager", "RSSManager: parse() failed. Error: " + ex);
        }

        return createResult(null, Result.Status.FAILED);
    }

    private Result createResult(ArrayList<RSS> rssList, Result.Status status) {
        Result result = new Result();
        result.rsses = rssList;
        result.status = status;
        return result;
    }

    public static class Result {
        public enum Status {SUCCESS, FAILED;}

        public Status status;
        public ArrayList<RSS> rsses;
    }
}
