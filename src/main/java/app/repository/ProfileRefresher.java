package app.repository;

import androidx.lifecycle.LiveData;

import com.kk.thermometer.data.entity.UserEntity;

public interface ProfileRefresher
{
    LiveData<Resource<UserEntity>> getUser();

    /**
     * Clearing yields a Void resource, so it reports only success or failure.
     */
    LiveData<Resource<Void>> clearUser();
}
