// Content server for the app: parse-server on http://localhost:1337/parse with files on disk (./files) and PostgreSQL.
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

process.chdir(__dirname); // the fs adapter stores under ./files

ParseServer.startApp({
  appId: 'selfiecamera',
  masterKey: 'selfiecamera-master',
  databaseURI: 'postgres://postgres@127.0.0.1:5433/selfiecamera',
  serverURL: 'http://localhost:1337/parse',
  mountPath: '/parse',
  port: 1337,
  host: '127.0.0.1',
  filesAdapter: new FSFilesAdapter(),
  preserveFileName: true,
  logsFolder: null, // console only (run.sh writes it to server.log)
}).catch(() => process.exit(1));
