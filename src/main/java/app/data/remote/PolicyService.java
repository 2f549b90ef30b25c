/*
 * Declares one call, agreePolicy, whose result is a Resource-wrapped Observable.
 */
package app.data.remote;

import app.repository.Resource;

import io.reactivex.Observable;

public interface PolicyService {
  Observable<Resource<Void>> agreePolicy(long policyId, String accessToken);
}
