package app.repository;

import androidx.lifecycle.LiveData;

import com.kk.thermometer.data.entity.UserEntity;

public interface ProfileRefresher
{
    /**
     * Refreshing yields a Void resource, so it reports only success or failure.
     */
    LiveData<Resource<Void>> refreshUserProfile();

    LiveData<Resource<UserEntity>> getUserProfile();
}
