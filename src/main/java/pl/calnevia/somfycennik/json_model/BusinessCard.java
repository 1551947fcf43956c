package pl.calnevia.somfycennik.json_model;

/**
 * Visiting card settings: the icons shown beside the phone, address, mail and web rows.
 */
public class BusinessCard {

    private Icons icons;

    public Icons getIcons() {
        return icons;
    }

    /**
     * Image names that PathUtils looks up under the assets' images folder.
     */
    public static class Icons {

        private String mobile;
        private String marker;
        private String mail;
        private String web;

        public String getMobile() {
            return mobile;
        }

        public String getMarker() {
            return marker;
        }

        public String getMail() {
            return mail;
        }

        public String getWeb() {
            return web;
        }

    }

}
