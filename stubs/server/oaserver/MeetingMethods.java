/*
 * Part of the OA server stand-in (see OaServer): meetings.
 */
package oaserver;

class MeetingMethods {
	MeetingMethods(OaServer server) {
		final Store store = server.store;
		server.register("getMeetingMenuRankList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(BaseMethods.menuRankList(store, call.user, "3"));
			}
		});
	}
}
