/*
 * Task that posts one prebuilt OpenGraphRequest, made from the owner's params in createAction, by
 * running an HttpPostTask over a single-element list.
 */
package alnovio;

import java.util.ArrayList;

class PostUrlAction extends ChainedTask {
    final PokerActionProtocol owner;
    final OpenGraphRequest postData;

    PostUrlAction(PokerActionProtocol pokerActionProtocol, OpenGraphRequest openGraphRequest) {
        this.owner = pokerActionProtocol;
        this.postData = openGraphRequest;
    }

    @Override
    protected boolean doWork() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.postData);
        new HttpPostTask().execute(arrayList);
        return false;
    }
}
