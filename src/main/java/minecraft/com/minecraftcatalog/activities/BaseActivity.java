package minecraft.com.minecraftcatalog.activities;

import android.support.v7.app.AppCompatActivity;

// The screens with their own Toolbar and banner: MainActivity, InstructionActivity.
public class BaseActivity extends AppCompatActivity {
}
