/*
 * Posts a notification for a url through the shared NotificationHelper, using the url's personId
 * parameter as the notification id.
 */
package app.ui;

import com.caldatix.activity.MainActivity;

public final class PersonNotifier implements Runnable {

    public final MainActivity activity;
    public final String url;
    public final String title;
    public final String message;
    public final String iconName;

    public PersonNotifier(String url, MainActivity activity, String title, String message, String iconName) {
        this.url = url;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.iconName = iconName;
    }

    @Override
    public void run() {
        try {
            String personId = null;
            String pNode = "personId=";
            // personId is the text between "personId=" and the next "&", or the end of the url.
            // For example, "a?personId=42&b=1" and "a?b=1&personId=42" give "42".
            int start = url.indexOf(pNode);
            // A url without personId leaves it null, so NotificationHelper numbers the
            // notification from its own counter.
            if (start != -1) {
                start = start + pNode.length();
                int end = url.indexOf("&", start);
                if (end != -1) {
                    personId = url.substring(start, end);
                } else {
                    personId = url.substring(start);
                }
            }

            // Created lazily, so the helper and its counter persist across runs.
            if (NotificationHelper.instance == null) {
                NotificationHelper.instance = new NotificationHelper();
            }
            // The same url is also the address NotificationHelper downloads the large icon from.
            NotificationHelper.instance.showNotification(activity, personId, title, message, iconName, url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
