package standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * Stand-in base for the vendors' screens (live room, live and replay players): a plain screen
 * that shows its name and the extras it was started with, one a line.
 */
public class ExtrasScreen extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StringBuilder text = new StringBuilder(getClass().getSimpleName());
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      for (String key : new TreeSet<>(extras.keySet())) {
        text.append('\n').append(key).append(": ").append(extras.get(key));
      }
    }
    TextView view = new TextView(this);
    view.setText(text);
    setContentView(view);
  }
}
