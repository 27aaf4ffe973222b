/*
 * Handles a pick in the server-choice dialog. Every server entry asks the switch manager to move
 * to that entry's address and port, and the extra Cancel entry only closes the dialog.
 */
package alnovio;

import android.content.DialogInterface;

class ServerSelectListener implements DialogInterface.OnClickListener {
    final SettingsMenuFragment fragment;
    final ServerEntry[] servers;

    ServerSelectListener(SettingsMenuFragment fragment, final ServerEntry[] _servers) {
        this.fragment = fragment;
        servers = _servers;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // showServerDialog appends Cancel after all servers, so its index equals servers.length.
        if (i == servers.length) {
            dialogInterface.dismiss();
        } else {
            ServerSwitchManager.getInstance()
                    .switchHost(servers[i].address, servers[i].port, servers[i].redirectMessage);
            dialogInterface.dismiss();
        }
    }
}
