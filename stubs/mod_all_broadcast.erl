%% Broadcast service stand-in (an ejabberd module, loaded by stubs/start.sh): Debian's ejabberd has no
%% service for site-wide broadcasts, which the app sends to all@broadcast.<host> and shows only when a
%% message arrives with that address. Every message sent there goes, unchanged (its to, from, body and
%% properties kept), to every signed-in session, the sender's included.
-module(mod_all_broadcast).
-behaviour(gen_mod).
-export([start/2, stop/1, reload/3, depends/2, mod_options/1, route/1]).

start(Host, _Opts) ->
    ejabberd_router:register_route(<<"broadcast.", Host/binary>>, Host, {apply, ?MODULE, route}),
    ok.

stop(Host) ->
    ejabberd_router:unregister_route(<<"broadcast.", Host/binary>>),
    ok.

reload(_Host, _NewOpts, _OldOpts) -> ok.

depends(_Host, _Opts) -> [].

mod_options(_Host) -> [].

%% Hands the packet to each session's process as it is.
route(Packet) ->
    lists:foreach(fun({User, Server, Resource}) ->
                          case ejabberd_sm:get_session_pid(User, Server, Resource) of
                              none -> ok;
                              Pid -> ejabberd_c2s:route(Pid, {route, Packet})
                          end
                  end, ejabberd_sm:dirty_get_sessions_list()).
