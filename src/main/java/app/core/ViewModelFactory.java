package app.core;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

/** The factories screens create their view models with. */
public class ViewModelFactory {
    /** Creates view models that take the Application (AndroidViewModel) or nothing. */
    public static class AppFactory {
        public static ViewModelProvider.AndroidViewModelFactory getInstance(Application application) {
            return ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
    }
}
